/*
 * Carries a feeder's feeding plan, built on MqttRequestBean: a count, a status and a list of plan
 * items. compareTime checks one item against every stored item. PlansConvert lets greenDAO keep
 * the item list in a single string column through DateConvertUtils.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.greendao.DateConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class FeederPlanBean extends MqttRequestBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 0L;

    @SerializedName("Count")
    private int count;
    @SerializedName("Status")
    private int status;
    @SerializedName("Plans")
    private List<FeederPlanItemBean> plans;

    private String uid;

    /**
     * Starts with an empty list so compareTime and callers can use plans at once. The (cmd, uid)
     * constructor below does not do this, so plans stays null there until setPlans.
     */
    public FeederPlanBean() {
        plans = new ArrayList<FeederPlanItemBean>();
    }

    /**
     * Returns true as soon as any stored item matches bean by FeederPlanItemBean.compareTime, and
     * a null or empty list gives false. A null bean with a non-empty list throws
     * NullPointerException.
     */
    public boolean compareTime(FeederPlanItemBean bean) {
        if (plans != null && !plans.isEmpty()) {
            for (FeederPlanItemBean itemBean : plans) {
                if (bean.compareTime(itemBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getCount() {
        return count;
    }

    public List<FeederPlanItemBean> getPlans() {
        return plans;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPlans(List<FeederPlanItemBean> plans) {
        this.plans = plans;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public FeederPlanBean clone() {
        try {
            return (FeederPlanBean) super.clone();
        } catch (CloneNotSupportedException e) {
            return new FeederPlanBean();
        }
    }

    public FeederPlanBean(int cmd, String uid) {
        super(cmd, uid);
    }

    /**
     * greenDAO converter between the item list and its string column. Null passes through
     * unchanged in both directions, and the read side casts the restored object to the list type.
     */
    public static class PlansConvert implements PropertyConverter<List<FeederPlanItemBean>, String> {
        @Override
        public List<FeederPlanItemBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                return (List<FeederPlanItemBean>) DateConvertUtils.base64Str2Object(databaseValue);
            }
        }

        @Override
        public String convertToDatabaseValue(List<FeederPlanItemBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return DateConvertUtils.object2Base64Str(entityProperty);
            }
        }
    }
}
