/*
 * Car item record that Gson can fill from JSON; it extends RealmObject and is Serializable. Every
 * public getter and setter delegates to a realmGet$ or realmSet$ method. In this class those
 * methods read and write the private fields directly, so a subclass that overrides them changes
 * what the getters and setters see. Identity depends on carId alone.
 */
package com.evdeza.xchat_core.car;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.P;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarInfo extends RealmObject implements Serializable,P {

    /**
     * Values for status; the constructor starts each new instance at STATUS_INVALID (0).
     */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_OFF_SHELF = 1;
    public static final int STATUS_OUT_OF_DATE = 2;
    public static final int STATUS_USER_CAN_USE = 3;

    /**
     * Filled from the JSON key "id". equals and hashCode compare only this value.
     */
    @SerializedName("id")
    private int carId;
    
    private String name;
    
    private String pic;
    
    @SerializedName("effect")
    private String effect;
    
    private long renewPrice;
    
    private long price;
    
    /**
     * Stored as a byte. isUsing treats only 1 as in use, so 0, 2 or -1 all read as not in use.
     */
    private byte using;
    
    /**
     * Filled from the JSON key "expireDate". It holds -1 from the constructor until it is set.
     */
    @SerializedName("expireDate")
    private int remainingDay;
    
    private int days;
    
    private int nobleId;
    
    /**
     * Public, so a direct write skips realmSet$status, unlike setStatus.
     */
    public int status;
    
    private boolean isGive;

    /**
     * Uses an exact getClass match, so an instance and a subclass instance with the same carId are
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarInfo carInfo = (CarInfo) o;
        return realmGet$carId() == carInfo.realmGet$carId();
    }
    
    /**
     * Uses carId as the hash, which keeps it consistent with equals; for example, carId 7 hashes
     * to 7.
     */
    @Override
    public int hashCode() {
        return realmGet$carId();
    }

    public int getCarId() {
        return realmGet$carId();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPic() {
        return realmGet$pic();
    }

    public String getEffect() {
        return realmGet$effect();
    }

    public long getRenewPrice() {
        return realmGet$renewPrice();
    }

    public long getPrice() {
        return realmGet$price();
    }

    public boolean isUsing() {
        return realmGet$using() == 1;
    }

    public int getRemainingDay() {
        return realmGet$remainingDay();
    }

    public int getDays() {
        return realmGet$days();
    }

    public int getNobleId() {
        return realmGet$nobleId();
    }

    public boolean isGive() {
        return realmGet$isGive();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setCarId(int carId) {
        realmSet$carId(carId);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPic(String pic) {
        realmSet$pic(pic);
    }

    public void setEffect(String effect) {
        realmSet$effect(effect);
    }

    public void setRenewPrice(long renewPrice) {
        realmSet$renewPrice(renewPrice);
    }

    public void setPrice(long price) {
        realmSet$price(price);
    }

    /**
     * Takes the raw byte. Only the value 1 makes isUsing return true.
     */
    public void setUsing(byte using) {
        realmSet$using(using);
    }

    public void setRemainingDay(int remainingDay) {
        realmSet$remainingDay(remainingDay);
    }

    public void setDays(int days) {
        realmSet$days(days);
    }

    public void setNobleId(int nobleId) {
        realmSet$nobleId(nobleId);
    }

    public void setGive(boolean give) {
        realmSet$isGive(give);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /**
     * isGive is not included in this output.
     */
    @Override
    public String toString() {
        return "CarInfo{" +
                "carId=" + realmGet$carId() +
                ", name='" + realmGet$name() + '\'' +
                ", pic='" + realmGet$pic() + '\'' +
                ", effect='" + realmGet$effect() + '\'' +
                ", renewPrice=" + realmGet$renewPrice() +
                ", price=" + realmGet$price() +
                ", using=" + realmGet$using() +
                ", remainingDay=" + realmGet$remainingDay() +
                ", days=" + realmGet$days() +
                ", nobleId=" + realmGet$nobleId() +
                ", status=" + realmGet$status() +
                '}';
    }

    /**
     * Context injection runs first when the instance is a RealmObjectProxy, so the realmSet$ calls
     * that follow act on a prepared object. The defaults are then -1 for remainingDay and days,
     * and STATUS_INVALID for status.
     */
    public CarInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$remainingDay(-1);
        realmSet$days(-1);
        realmSet$status(STATUS_INVALID);
    }

    /**
     * Reads the name from the carInfo argument, not from this instance, and puts it under
     * "carName", overwriting any existing entry. A null map is replaced by a new HashMap;
     * otherwise the given map is changed and returned. A null carInfo throws NullPointerException.
     */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo carInfo) {
        if (null == map) {
            map = new HashMap<>();
        }
        map.put("carName", carInfo.getName());
        return map;
    }

    /**
     * Same literal as the key that toMap writes.
     */
    public static final String CAR_NAME = "carName";

    /**
     * The realmGet$ accessors below return the plain fields; every public getter goes through
     * them.
     */
    @Override
    public int realmGet$carId() {
        return carId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$pic() {
        return pic;
    }

    @Override
    public String realmGet$effect() {
        return effect;
    }

    @Override
    public long realmGet$renewPrice() {
        return renewPrice;
    }

    @Override
    public long realmGet$price() {
        return price;
    }

    @Override
    public byte realmGet$using() {
        return using;
    }

    @Override
    public int realmGet$remainingDay() {
        return remainingDay;
    }

    @Override
    public int realmGet$days() {
        return days;
    }

    @Override
    public int realmGet$nobleId() {
        return nobleId;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public boolean realmGet$isGive() {
        return isGive;
    }

    /**
     * The realmSet$ accessors below write the plain fields; every public setter and the
     * constructor go through them.
     */
    @Override
    public void realmSet$carId(int value) {
        this.carId = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$pic(String value) {
        this.pic = value;
    }

    @Override
    public void realmSet$effect(String value) {
        this.effect = value;
    }

    @Override
    public void realmSet$renewPrice(long value) {
        this.renewPrice = value;
    }

    @Override
    public void realmSet$price(long value) {
        this.price = value;
    }

    @Override
    public void realmSet$using(byte value) {
        this.using = value;
    }

    @Override
    public void realmSet$remainingDay(int value) {
        this.remainingDay = value;
    }

    @Override
    public void realmSet$days(int value) {
        this.days = value;
    }

    @Override
    public void realmSet$nobleId(int value) {
        this.nobleId = value;
    }

    @Override
    public void realmSet$status(int value) {
        this.status = value;
    }

    @Override
    public void realmSet$isGive(boolean value) {
        this.isGive = value;
    }
}
