/*
 * Holds a balance reply: an integer return code, integer balances and sums, one expiry text field
 * and a list of TssList entries, all reached through plain getters and setters with no checks.
 * Unlike the other beans it has no HttpResponse annotation, so it names no parser of its own. The
 * snake_case field names match reply keys one to one for any mapper that reads fields by name.
 */
package com.symevex.ploy.sdk.bean;

import java.util.List;

public class YybBalanceBean {

    /**
     * Return code of the reply; like every int here it stays 0 when never set.
     */
    private int ret;
    /**
     * Amounts are whole ints with no unit or scale applied in this class.
     */
    private int balance;
    private int gen_balance;
    private int first_save;
    private int save_amt;
    private int gen_expire;
    /**
     * The only String among the top-level values; it is stored as received and not parsed.
     */
    private String expire_info;
    private int save_sum;
    private int cost_sum;
    private int present_sum;
    /**
     * Null until set; the getter returns this same list and the setter keeps the caller's
     * reference, so edits on either side show in the bean.
     */
    private List<TssList> tss_list;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getGen_balance() {
        return gen_balance;
    }

    public void setGen_balance(int gen_balance) {
        this.gen_balance = gen_balance;
    }

    public int getFirst_save() {
        return first_save;
    }

    public void setFirst_save(int first_save) {
        this.first_save = first_save;
    }

    public int getSave_amt() {
        return save_amt;
    }

    public void setSave_amt(int save_amt) {
        this.save_amt = save_amt;
    }

    public int getGen_expire() {
        return gen_expire;
    }

    public void setGen_expire(int gen_expire) {
        this.gen_expire = gen_expire;
    }

    public String getExpire_info() {
        return expire_info;
    }

    public void setExpire_info(String expire_info) {
        this.expire_info = expire_info;
    }

    public int getSave_sum() {
        return save_sum;
    }

    public void setSave_sum(int save_sum) {
        this.save_sum = save_sum;
    }

    public int getCost_sum() {
        return cost_sum;
    }

    public void setCost_sum(int cost_sum) {
        this.cost_sum = cost_sum;
    }

    public int getPresent_sum() {
        return present_sum;
    }

    public void setPresent_sum(int present_sum) {
        this.present_sum = present_sum;
    }

    public List<TssList> getTss_list() {
        return tss_list;
    }

    public void setTss_list(List<TssList> tss_list) {
        this.tss_list = tss_list;
    }

    /**
     * Not static, so each TssList holds a hidden reference to a YybBalanceBean, and code outside
     * must create one as bean.new TssList().
     */
    public class TssList {

        private String innerproductid;
        /**
         * Start and end times are kept as raw strings; no format is checked or parsed here.
         */
        private String begintime;
        private String endtime;
        private String paychan;
        /**
         * Sub-channel values are ints while paychan and autopaychan are Strings, so the two halves
         * of each channel pair use different types.
         */
        private int paysubchan;
        private String autopaychan;
        private int autopaysubchan;
        /**
         * Day totals as ints, left at 0 when absent.
         */
        private int grandtotal_opendays;
        private int grandtotal_presentdays;
        private String first_buy_time;
        /**
         * Free text kept as received; nothing in this class reads or splits it.
         */
        private String extend;

        public String getInnerproductid() {
            return innerproductid;
        }

        public void setInnerproductid(String innerproductid) {
            this.innerproductid = innerproductid;
        }

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getPaychan() {
            return paychan;
        }

        public void setPaychan(String paychan) {
            this.paychan = paychan;
        }

        public int getPaysubchan() {
            return paysubchan;
        }

        public void setPaysubchan(int paysubchan) {
            this.paysubchan = paysubchan;
        }

        public String getAutopaychan() {
            return autopaychan;
        }

        public void setAutopaychan(String autopaychan) {
            this.autopaychan = autopaychan;
        }

        public int getAutopaysubchan() {
            return autopaysubchan;
        }

        public void setAutopaysubchan(int autopaysubchan) {
            this.autopaysubchan = autopaysubchan;
        }

        public int getGrandtotal_opendays() {
            return grandtotal_opendays;
        }

        public void setGrandtotal_opendays(int grandtotal_opendays) {
            this.grandtotal_opendays = grandtotal_opendays;
        }

        public int getGrandtotal_presentdays() {
            return grandtotal_presentdays;
        }

        public void setGrandtotal_presentdays(int grandtotal_presentdays) {
            this.grandtotal_presentdays = grandtotal_presentdays;
        }

        public String getFirst_buy_time() {
            return first_buy_time;
        }

        public void setFirst_buy_time(String first_buy_time) {
            this.first_buy_time = first_buy_time;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }
    }
}
