/*
 * Plain bean for one transaction record: every server value is kept as a string, alongside an int
 * id.
 */
package com.quatevik.platform.util.json;

/**
 * 交易记录
 */
public class MoneyRecordInfo {

    private int id;//本地行号
    private String amount;//金额，带+/-
    private String create_time;
    private String is_paid;
    private String out_trade_no;//交易单号
    /**
     * Stored as text, so a check for "0" needs equals, not a numeric comparison.
     */
    private String process_type;//0 充值 1 打赏 2 提现
    private String remark;
    private String source;
    private String transaction_id;
    /**
     * Kept apart from the sign in amount; the bean does not keep the two consistent.
     */
    private String type;//1 收入 -1 支出

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getProcess_type() {
        return process_type;
    }

    public void setProcess_type(String process_type) {
        this.process_type = process_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
