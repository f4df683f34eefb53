/*
 * Shows a list of announcements loaded from the server, with a title and content pane for the
 * selected entry. onCreate looks up views by resource name, wires the close button and list
 * clicks, then calls getBroadcastContent, which shows a loading dialog with an animation and
 * starts the HTTP request. The OkHttp callback parses the JSON and posts the outcome to the
 * handler by message code. The handler fills the list, sets the text and dismisses the dialog.
 * logDialog and animationDrawable are shared by getBroadcastContent, the callback and the handler.
 */
package com.symevex.ploy.sdk.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.adapter.BroadcastListAdapter;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.bean.BroadcastDetailBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 公告详情
 */
public class KewanBroadcastActivity extends KewanBaseActivity implements View.OnClickListener {

    /**
     * Resource ids are resolved at runtime by name through ResourceUtil; this one is kept so
     * onClick can compare against it.
     */
    int id_kewan_activity_broadcast;
    int id_kewan_list_broadcast;
    int id_kewan_tv_close;
    int id_kewan_tv_content;
    int id_kewan_tv_title;
    ImageView imageView;
    TextView kewan_tv_title;
    TextView kewan_tv_content;
    ListView kewan_list_broadcast;
    /**
     * Holds only entries whose info is non-null, in the same order as the adapter rows, so a
     * clicked position indexes it directly.
     */
    List<BroadcastDetailBean.DataBean> broadcastBeanArrayList = new ArrayList<>();
    BroadcastListAdapter broadcastListAdapter;
    /**
     * Created lazily in getBroadcastContent and set to null after each dismiss, so the next load
     * builds a fresh dialog.
     */
    public CustomDialog logDialog; //加载dialog
    AnimationDrawable animationDrawable;
    TextView kewan_tv_close;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_kewan_activity_broadcast = ResourceUtil.getLayoutId(this, "kewan_activity_broadcast");
        setContentView(id_kewan_activity_broadcast);
        XActivityUtils.getInstance().pushActivity(this);
        // Keeps this activity from finishing when the user touches outside it.
        setFinishOnTouchOutside(false);

        id_kewan_tv_title = ResourceUtil.getId(this, "kewan_tv_title");
        kewan_tv_title = findViewById(id_kewan_tv_title);

        id_kewan_tv_content = ResourceUtil.getId(this, "kewan_tv_content");
        kewan_tv_content = findViewById(id_kewan_tv_content);

        id_kewan_tv_close = ResourceUtil.getId(this, "kewan_tv_close");
        kewan_tv_close = findViewById(id_kewan_tv_close);
        kewan_tv_close.setOnClickListener(this);

        id_kewan_list_broadcast = ResourceUtil.getId(this, "kewan_list_broadcast");
        kewan_list_broadcast = findViewById(id_kewan_list_broadcast);
        getBroadcastContent();
        kewan_list_broadcast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // broadcastListAdapter is only assigned in the handler, so clicks are only
                // possible after a successful load has populated this list.
                final BroadcastDetailBean.DataBean mDataBean = broadcastBeanArrayList.get(position);
                broadcastListAdapter.changeSelected(position);
                kewan_tv_title.setText(mDataBean.getName());
                kewan_tv_content.setText(mDataBean.getInfo().getContent());
            }
        });
    }

    /**
     * Message codes: 1 carries a parsed BroadcastDetailBean, 2 carries a single DataBean to
     * display, 3 carries error text to toast, and 4 carries text to toast plus an empty
     * placeholder. The handler is passed to the adapter, so it can post messages here too.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    BroadcastDetailBean mBroadcastDetailBean = (BroadcastDetailBean) msg.obj;
                    // Cleared before refilling so a repeated load does not duplicate rows.
                    broadcastBeanArrayList.clear();
                    //过滤info不为null的条目
                    for (int i = 0; i < mBroadcastDetailBean.getData().size(); i++) {
                        if (mBroadcastDetailBean.getData().get(i).getInfo() != null) {
                            broadcastBeanArrayList.add(mBroadcastDetailBean.getData().get(i));
                        }
                    }
                    broadcastListAdapter = new BroadcastListAdapter(KewanBroadcastActivity.this, broadcastBeanArrayList, handler);
                    kewan_list_broadcast.setAdapter(broadcastListAdapter);
                    broadcastListAdapter.notifyDataSetChanged();
                    if (logDialog != null) {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        logDialog.dismiss();
                        logDialog = null;
                    }
                    // If the filter left the list empty, get(0) throws IndexOutOfBoundsException.
                    // The catch below logs it, and the title and content keep their previous text.
                    kewan_tv_title.setText(broadcastBeanArrayList.get(0).getName());
                    kewan_tv_content.setText(broadcastBeanArrayList.get(0).getInfo().getContent());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                try {
                    if (logDialog != null) {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        logDialog.dismiss();
                        logDialog = null;
                    }
                    // A DataBean with null info makes getContent throw; the exception is caught
                    // and only logged.
                    BroadcastDetailBean.DataBean mDataBean = (BroadcastDetailBean.DataBean) msg.obj;
                    kewan_tv_title.setText(mDataBean.getName());
                    kewan_tv_content.setText(mDataBean.getInfo().getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                if (logDialog != null) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    logDialog.dismiss();
                    logDialog = null;
                }
                // obj must be a String, or the cast throws. Unlike code 4, this path also
                // dismisses the loading dialog.
                String tipsMgs = (String) msg.obj;
                Toast.makeText(KewanBroadcastActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                String tipsMgs = (String) msg.obj;
                Toast.makeText(KewanBroadcastActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
                // Code 4 leaves the dialog alone and shows the placeholder title with empty
                // content.
                kewan_tv_title.setText("暂无公告");
                kewan_tv_content.setText("");
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == id_kewan_tv_close) {
            // Removes this activity through the same utility that registered it in onCreate.
            XActivityUtils.getInstance().popActivity(this);
        }
    }

    /**
     * Reuses an existing dialog, and shows it only if it is not already showing, so a second call
     * does not stack dialogs.
     */
    private void getBroadcastContent() {
        if (logDialog == null) {
            int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
            int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
            logDialog = new CustomDialog(this, kewan_mystyle, kewan_layout_wait);
            logDialog.setCanceledOnTouchOutside(false);
        }
        if (logDialog != null && !logDialog.isShowing()) {
            logDialog.show();
        }
        // The cast below assumes the drawable named animation_list is an animation-list. The null
        // check only guards a missing drawable, not a wrong type.
        ImageView imageView = logDialog.findViewById(ResourceUtil.getId(this, "kewan_login_loading"));
        imageView.setImageResource(ResourceUtil.getDrawableId(this, "animation_list"));
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        //公告内容
        KeWanPloyHttp.kewanBroadCastContent(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (logDialog != null) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    logDialog.dismiss();
                    logDialog = null;
                }
                // The text reaches the user as a toast through code 3 in the handler.
                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BroadcastDetailBean resul = null;
                try {
                    String jsonResult = response.body().string();
                    Gson mGson = new Gson();
                    //请求接口数据，有时info返回字符串"null"，使用GSON解析出异常
                    jsonResult = jsonResult.replace(",\"info\":\"null\"", "");
                    resul = mGson.fromJson(jsonResult, BroadcastDetailBean.class);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // A parse failure has already posted its error message, so returning here avoids
                // posting a second one.
                if (resul == null) {
                    return;
                }
                try {
                    // 100 is treated as success. Any other code forwards the server's msg to be
                    // toasted via code 3.
                    if (resul.getCode() == 100) {
                        handler.sendMessage(handler.obtainMessage(1, resul));
                    } else {
                        handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "1", "26", "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so keys such as back keep the default activity behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
