/*
 * Persists flight settings in one private SharedPreferences file under fixed string keys. Each
 * setter writes with commit(), which writes synchronously and returns whether the write succeeded.
 * Each getter returns its matching default constant when the key has never been stored. Two groups
 * share the file, keys starting with b_ and keys starting with v_, each with its own defaults.
 */
package com.galvovo.bsh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSPUtils {
    /**
     * Stored values are looked up by these strings, so changing any of them, including the exact
     * case of v_NIGHT, leaves earlier values unread and the getters fall back to their defaults.
     */
    private static String SP_NAME = "fly_param";
    private static String B_HIGH = "b_high";
    private static String B_DISTANCE = "b_distance";
    private static String B_RETURN = "b_return";
    private static String V_NOVICE = "v_novice";
    private static String V_NIGHT = "v_NIGHT";
    private static String V_DISTANCE = "v_distance";
    private static String V_ALTITUDE = "v_altitude";
    private static String V_RETURN = "v_return";
    private static final boolean DEFAULT_NOVICE = true;
    private static final boolean DEFAULT_NIGHT = false;
    public static final int DEFAULT_B_HIGH = 100;
    public static final int DEFAULT_B_DIS = 200;
    public static final int DEFAULT_B_RETURN = 30;

    /**
     * 飞行距离 距离
     */
    public static final int DEFAULT_DISTANCE = 30;
    /**
     * 飞行高度 高度
     */
    public static final int DEFAULT_FLY_ALTITUDE = 30;
    /**
     * 返航高度
     */
    public static final int DEFAULT_RETURN_HEIGHT = 25;

    private SharedPreferences sharedPreferences;


    /**
     * Needs a non-null context; every method then uses the SharedPreferences instance fetched
     * here.
     */
    public SettingSPUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The short argument is widened and stored as an int, which is why the getters return int. For
     * example, setbHigh((short) 150) followed by getbHigh() gives 150, and with nothing stored
     * getbHigh() gives 100.
     */
    public boolean setbHigh(short i){
        return sharedPreferences.edit().putInt(B_HIGH,i).commit();
    }

    public boolean setbDistance(short i){
        return sharedPreferences.edit().putInt(B_DISTANCE,i).commit();
    }

    public boolean setbReturn(short i){
        return sharedPreferences.edit().putInt(B_RETURN,i).commit();
    }

    /**
     * Returns an int; a negative short passed to the setter comes back as the same negative value.
     */
    public int getbHigh(){
        return sharedPreferences.getInt(B_HIGH,DEFAULT_B_HIGH);
    }

    public int getbDistance(){
        return sharedPreferences.getInt(B_DISTANCE,DEFAULT_B_DIS);
    }

    public int getbReturn(){
        return sharedPreferences.getInt(B_RETURN,DEFAULT_B_RETURN);
    }

    /**
     * 设置是否为新手模式
     * @param isNovice
     */
    public boolean setVNovice(boolean isNovice){
        // commit() blocks the calling thread until the file write finishes, so calling any setter
        // from the UI thread waits on storage.
        return sharedPreferences.edit().putBoolean(V_NOVICE,isNovice).commit();
    }

    public  boolean isVNovice(){
        // Returns true when nothing is stored yet.
        return sharedPreferences.getBoolean(V_NOVICE,DEFAULT_NOVICE);
    }

    /**
     * 设置是否是夜间模式
     * @param isNight
     */
    public boolean setVNight(boolean isNight){
        return sharedPreferences.edit().putBoolean(V_NIGHT,isNight).commit();
    }


    public boolean isVNight(){
        return sharedPreferences.getBoolean(V_NIGHT,DEFAULT_NIGHT);
    }

    /**
     * 设置距离
     * @param distance
     */
    public boolean setVDistance(int distance){
        return sharedPreferences.edit().putInt(V_DISTANCE,distance).commit();
    }

    /**
     * 获取距离
     */
    public int getVDistance(){
        // Returns 30 when no distance has been stored.
        return sharedPreferences.getInt(V_DISTANCE,DEFAULT_DISTANCE);
    }

    /**
     * 设置高度
     * @param altitude
     */
    public boolean setVAltitude(int altitude){
        return sharedPreferences.edit().putInt(V_ALTITUDE,altitude).commit();
    }

    /**
     * 获取高度
     */
    public int getVAltitude(){
        return sharedPreferences.getInt(V_ALTITUDE,DEFAULT_FLY_ALTITUDE);
    }

    /**
     * 设置返航高度
     * @param freturn
     */
    public boolean setVReturn(int freturn){
        return sharedPreferences.edit().putInt(V_RETURN,freturn).commit();
    }

    /**
     * 获取返航高度
     */
    public int getVReturn(){
      // Returns 25 when nothing is stored, which differs from the 30 used as the default for
      // b_return.
      return sharedPreferences.getInt(V_RETURN,DEFAULT_RETURN_HEIGHT);
    }
}
