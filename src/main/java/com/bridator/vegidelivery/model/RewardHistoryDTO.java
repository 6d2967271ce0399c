/*
 * Parses a user's reward history: a list of log entries plus the current point balance, which sits
 * at the top level beside the list, not inside any entry. Values stay strings, so summing points
 * or reading dates needs parsing by the caller.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of rewards_history.
public class RewardHistoryDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    /**
     * The balance is taken as sent and is not derived from the entries in result.
     */
    @SerializedName("user_reward_points")
    @Expose
    private String user_reward_points;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public String getUser_reward_points() {
        return user_reward_points;
    }

    public static class Result {
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("points")
        @Expose
        private String points;
        @SerializedName("reward_logs_type")
        @Expose
        private String rewardLogsType;
        @SerializedName("remark")
        @Expose
        private String remark;
        /**
         * Raw text; no date parsing happens here.
         */
        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getOrderId() {
            return orderId;
        }

        public String getPoints() {
            return points;
        }

        public String getRewardLogsType() {
            return rewardLogsType;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
