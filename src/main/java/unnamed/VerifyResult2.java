/*
 * Mutable result of a verification, holding an order number, success flag, domain, code,
 * description and reason. Until set, the strings are empty, success is false and code is "-1". The
 * fields are public as well as reachable through the accessors.
 */
package unnamed;

public class VerifyResult2 {
    public String orderNo = "";
    public boolean success = false;
    public String domain = "";
    public String code = "-1";
    public String desc = "";
    public String reason = "";

    public String getOrderNo() {
        return orderNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReason() {
        return reason;
    }

    public String getDesc() {
        return desc;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "VerifyResult{orderNo=" + orderNo + ", mIsSuccess=" + success + "', mDomain='" + domain + '\'' +
                ", mCode='" + code + '\'' + ", mDesc='" + desc + '\'' + ", mReason='" + reason + '\'' + '}';
    }
}
