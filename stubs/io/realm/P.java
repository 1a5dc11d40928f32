/* Stand-in for Realm (its native library is built for phones): the accessor interface Realm's annotation processor generates for CarInfo, under the shortened name the code uses. */
package io.realm;

public interface P {
    int realmGet$carId();
    String realmGet$name();
    String realmGet$pic();
    String realmGet$effect();
    long realmGet$renewPrice();
    long realmGet$price();
    byte realmGet$using();
    int realmGet$remainingDay();
    int realmGet$days();
    int realmGet$nobleId();
    int realmGet$status();
    boolean realmGet$isGive();
    void realmSet$carId(int i);
    void realmSet$name(String s);
    void realmSet$pic(String s);
    void realmSet$effect(String s);
    void realmSet$renewPrice(long l);
    void realmSet$price(long l);
    void realmSet$using(byte b);
    void realmSet$remainingDay(int i);
    void realmSet$days(int i);
    void realmSet$nobleId(int i);
    void realmSet$status(int i);
    void realmSet$isGive(boolean b);
}
