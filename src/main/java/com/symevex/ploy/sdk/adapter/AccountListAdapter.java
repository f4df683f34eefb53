/*
 * Binds the saved accounts to list rows, each showing the account's phone and a delete button. The
 * adapter removes nothing itself. A delete tap posts a message with what 2 and the AccountBean to
 * the handler, and the new list can be passed to refresh, which swaps the list and redraws.
 */
package com.symevex.ploy.sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 密码登录下的历史账号列表：每行一个手机号/账号和删除按钮，删除时向 handler 发送 what = 2、obj = 该账号。
 */
public class AccountListAdapter extends BaseAdapter {

    Context context;
    Handler handler;
    ArrayList<AccountBean> accountBeanArrayList;

    public AccountListAdapter(Context context, ArrayList<AccountBean> accountBeanArrayList, Handler handler) {
        this.context = context;
        this.accountBeanArrayList = accountBeanArrayList;
        this.handler = handler;
    }

    /**
     * The reference is replaced, not copied. Null is allowed and shows an empty list because
     * getCount then returns 0.
     */
    public void refresh(ArrayList<AccountBean> accountBeanArrayList) {
        this.accountBeanArrayList = accountBeanArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accountBeanArrayList == null ? 0 : accountBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check; it relies on the list view asking only for
        // positions below getCount.
        return accountBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the tag, so the resource-name lookups and
        // findViewById run once per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            int kewan_list_item = ResourceUtil.getLayoutId(context, "kewan_list_item");
            view = LayoutInflater.from(context).inflate(kewan_list_item, viewGroup, false);
            holder.kewan_tv_account = view.findViewById(ResourceUtil.getId(context, "kewan_tv_account"));
            holder.kewan_tv_account_delete = view.findViewById(ResourceUtil.getId(context, "kewan_tv_account_delete"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AccountBean accountBean = accountBeanArrayList.get(position);
        holder.kewan_tv_account.setText(accountBean.getPhone());
        // A new listener is set on every bind. Without it, a recycled row's delete button would
        // still point at the account that row showed before. The final local captures this row's
        // bean.
        holder.kewan_tv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage(2, bean) sets what = 2 and obj = bean, and sendMessage delivers it
                // on the handler's thread.
                handler.sendMessage(handler.obtainMessage(2, accountBean));
            }
        });
        return view;
    }

    public class ViewHolder {
        public TextView kewan_tv_account;
        public TextView kewan_tv_account_delete;
    }
}
