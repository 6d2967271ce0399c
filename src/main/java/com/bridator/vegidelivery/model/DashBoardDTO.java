/*
 * Describes a Gson-parsed response made of a message, a success flag and a Result that holds order
 * and user counts plus a list of recent orders. Result and LatestOrder are non-static inner
 * classes, so building one by hand needs an outer instance, as in dto.new Result(). Counts arrive
 * as Integer, while money, ids, coordinates and timestamps stay as Strings for the caller to
 * parse. Fields whose JSON type is not fixed are declared Object and hold whatever Gson builds for
 * them.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashBoardDTO {

    /**
     * Null when the response has no result key or sends null, so check it before reading any
     * count.
     */
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean: if success is missing it stays null, and a test such as if (dto.getSuccess())
     * then throws NullPointerException on unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


    /**
     * One order row. Each field mirrors a snake_case key under a camel-case Java name, e.g.
     * invoice_no becomes invoiceNo.
     */
    public class LatestOrder {

        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Declared Object, so Gson fills it with a String for text, a Double for any number, a map
         * for an object, a list for an array, or null.
         */
        @SerializedName("txnid")
        @Expose
        private Object txnid;
        @SerializedName("invoice_no")
        @Expose
        private String invoiceNo;
        @SerializedName("invoice_prefix")
        @Expose
        private String invoicePrefix;
        @SerializedName("store_id")
        @Expose
        private String storeId;
        @SerializedName("store_name")
        @Expose
        private String storeName;
        @SerializedName("users_id")
        @Expose
        private String usersId;
        @SerializedName("payment_firstname")
        @Expose
        private String paymentFirstname;
        @SerializedName("payment_lastname")
        @Expose
        private String paymentLastname;
        @SerializedName("payment_mobile")
        @Expose
        private String paymentMobile;
        @SerializedName("payment_email")
        @Expose
        private String paymentEmail;
        @SerializedName("shipping_method")
        @Expose
        private String shippingMethod;
        @SerializedName("paid_to")
        @Expose
        private String paidTo;
        @SerializedName("paid")
        @Expose
        private String paid;
        /**
         * Object like txnid, so a date sent as text comes back as a String, and a missing one as
         * null.
         */
        @SerializedName("paid_date")
        @Expose
        private Object paidDate;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Money values are text and must be parsed before arithmetic. A value like "120.50" needs
         * Double.parseDouble or BigDecimal, because Integer.parseInt would throw on it.
         */
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        @SerializedName("shipping")
        @Expose
        private String shipping;
        @SerializedName("service_tax")
        @Expose
        private String serviceTax;
        @SerializedName("vat_tax")
        @Expose
        private String vatTax;
        @SerializedName("total")
        @Expose
        private String total;
        /**
         * Reward points, both used and earned, are Strings too, so "10" must be parsed before it
         * is added or subtracted.
         */
        @SerializedName("used_reward_points")
        @Expose
        private String usedRewardPoints;
        /**
         * The key get_reward_points gives a field named getRewardPoints, so its accessors are
         * getGetRewardPoints and setGetRewardPoints.
         */
        @SerializedName("get_reward_points")
        @Expose
        private String getRewardPoints;
        @SerializedName("order_status_id")
        @Expose
        private String orderStatusId;
        /**
         * Object for the same reason as txnid, while the related orderCancelBy is a plain String.
         */
        @SerializedName("order_cancel_reason")
        @Expose
        private Object orderCancelReason;
        @SerializedName("order_cancel_by")
        @Expose
        private String orderCancelBy;
        @SerializedName("txn_details")
        @Expose
        private Object txnDetails;
        /**
         * Latitude and longitude arrive as text, so convert them with Double.parseDouble before
         * any numeric use.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        /**
         * Timestamps are kept exactly as the server sends them. Parse them with a matching
         * formatter before comparing, because string order need not match time order.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("deleted_at")
        @Expose
        private Object deletedAt;
        /**
         * The server sends the order_status label and order_status_id separately, and nothing here
         * keeps the two consistent.
         */
        @SerializedName("order_status")
        @Expose
        private String orderStatus;
        @SerializedName("order_status_color")
        @Expose
        private String orderStatusColor;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the raw Object, so check its runtime type before casting. A numeric 123 arrives
         * as Double 123.0, and casting it to Integer throws ClassCastException.
         */
        public Object getTxnid() {
            return txnid;
        }

        public void setTxnid(Object txnid) {
            this.txnid = txnid;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public String getInvoicePrefix() {
            return invoicePrefix;
        }

        public void setInvoicePrefix(String invoicePrefix) {
            this.invoicePrefix = invoicePrefix;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }

        public String getPaymentFirstname() {
            return paymentFirstname;
        }

        public void setPaymentFirstname(String paymentFirstname) {
            this.paymentFirstname = paymentFirstname;
        }

        public String getPaymentLastname() {
            return paymentLastname;
        }

        public void setPaymentLastname(String paymentLastname) {
            this.paymentLastname = paymentLastname;
        }

        public String getPaymentMobile() {
            return paymentMobile;
        }

        public void setPaymentMobile(String paymentMobile) {
            this.paymentMobile = paymentMobile;
        }

        public String getPaymentEmail() {
            return paymentEmail;
        }

        public void setPaymentEmail(String paymentEmail) {
            this.paymentEmail = paymentEmail;
        }

        public String getShippingMethod() {
            return shippingMethod;
        }

        public void setShippingMethod(String shippingMethod) {
            this.shippingMethod = shippingMethod;
        }

        public String getPaidTo() {
            return paidTo;
        }

        public void setPaidTo(String paidTo) {
            this.paidTo = paidTo;
        }

        public String getPaid() {
            return paid;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public Object getPaidDate() {
            return paidDate;
        }

        public void setPaidDate(Object paidDate) {
            this.paidDate = paidDate;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getServiceTax() {
            return serviceTax;
        }

        public void setServiceTax(String serviceTax) {
            this.serviceTax = serviceTax;
        }

        public String getVatTax() {
            return vatTax;
        }

        public void setVatTax(String vatTax) {
            this.vatTax = vatTax;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getUsedRewardPoints() {
            return usedRewardPoints;
        }

        public void setUsedRewardPoints(String usedRewardPoints) {
            this.usedRewardPoints = usedRewardPoints;
        }

        public String getGetRewardPoints() {
            return getRewardPoints;
        }

        public void setGetRewardPoints(String getRewardPoints) {
            this.getRewardPoints = getRewardPoints;
        }

        public String getOrderStatusId() {
            return orderStatusId;
        }

        public void setOrderStatusId(String orderStatusId) {
            this.orderStatusId = orderStatusId;
        }

        public Object getOrderCancelReason() {
            return orderCancelReason;
        }

        public void setOrderCancelReason(Object orderCancelReason) {
            this.orderCancelReason = orderCancelReason;
        }

        public String getOrderCancelBy() {
            return orderCancelBy;
        }

        public void setOrderCancelBy(String orderCancelBy) {
            this.orderCancelBy = orderCancelBy;
        }

        public Object getTxnDetails() {
            return txnDetails;
        }

        public void setTxnDetails(Object txnDetails) {
            this.txnDetails = txnDetails;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        /**
         * Object like txnid, so a timestamp comes back as a String and an absent one as null.
         */
        public Object getDeletedAt() {
            return deletedAt;
        }

        public void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }


        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusColor() {
            return orderStatusColor;
        }

        public void setOrderStatusColor(String orderStatusColor) {
            this.orderStatusColor = orderStatusColor;
        }

    }

    /**
     * Holds the dashboard totals. Every value is filled only from JSON; nothing here computes or
     * sums them.
     */
    public class Result {

        /**
         * Each count is a boxed Integer that is null when its key is absent, so int n =
         * r.getTotalProduct() then throws NullPointerException.
         */
        @SerializedName("total_product")
        @Expose
        private Integer totalProduct;
        @SerializedName("total_user")
        @Expose
        private Integer totalUser;
        @SerializedName("total_pending")
        @Expose
        private Integer totalPending;
        @SerializedName("total_inprocess")
        @Expose
        private Integer totalInprocess;
        @SerializedName("total_dispatched")
        @Expose
        private Integer totalDispatched;
        @SerializedName("total_delivered")
        @Expose
        private Integer totalDelivered;
        @SerializedName("total_canceled")
        @Expose
        private Integer totalCanceled;
        @SerializedName("unseen_notification")
        @Expose
        private Integer unseenNotification;
        /**
         * Orders keep the JSON array's order. The list is null when latest_order is missing or
         * null, and empty for []. The explicit null initializer changes nothing, because a
         * reference field starts as null anyway.
         */
        @SerializedName("latest_order")
        @Expose
        private List<LatestOrder> latestOrder = null;

        public List<LatestOrder> getLatestOrder() {
            return latestOrder;
        }

        public void setLatestOrder(List<LatestOrder> latestOrder) {
            this.latestOrder = latestOrder;
        }

        /**
         * Unlike the order totals, this counts notifications, but it can be null in the same way.
         */
        public Integer getUnseenNotification() {
            return unseenNotification;
        }

        public void setUnseenNotification(Integer unseenNotification) {
            this.unseenNotification = unseenNotification;
        }

        public Integer getTotalUser() {
            return totalUser;
        }

        public void setTotalUser(Integer totalUser) {
            this.totalUser = totalUser;
        }

        public Integer getTotalPending() {
            return totalPending;
        }

        public void setTotalPending(Integer totalPending) {
            this.totalPending = totalPending;
        }

        public Integer getTotalInprocess() {
            return totalInprocess;
        }

        public void setTotalInprocess(Integer totalInprocess) {
            this.totalInprocess = totalInprocess;
        }

        public Integer getTotalDispatched() {
            return totalDispatched;
        }

        public void setTotalDispatched(Integer totalDispatched) {
            this.totalDispatched = totalDispatched;
        }

        public Integer getTotalDelivered() {
            return totalDelivered;
        }

        public void setTotalDelivered(Integer totalDelivered) {
            this.totalDelivered = totalDelivered;
        }

        public Integer getTotalCanceled() {
            return totalCanceled;
        }

        public void setTotalCanceled(Integer totalCanceled) {
            this.totalCanceled = totalCanceled;
        }

        public Integer getTotalProduct() {
            return totalProduct;
        }

        public void setTotalProduct(Integer totalProduct) {
            this.totalProduct = totalProduct;
        }
    }
}
