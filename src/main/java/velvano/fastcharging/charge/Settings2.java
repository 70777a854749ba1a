/*
 * Typed static accessors over SettingsStore for the charging features, each pairing a preference
 * key string with save or load. The getters pass a fallback value to load. timeUp is the latch
 * that BatteryFullReceiver sets and ResetChargeTask and ChargingService clear, and timeHistory
 * holds the last unplug time written by ReceiverStatusBattery.
 */
package velvano.fastcharging.charge;

import android.content.Context;

import velvano.fastcharging.SettingsStore;

public class Settings2 extends SettingsStore {

    /**
     * Keys are the strings passed to save and load; a setter and its getter share one key.
     */
    public static String enable = "Enable";
    public static String charger="Charger";
    public static String enableSound="EnableSound";
    public static String timeUp="Timeup";
    public static String sttBt="SttBT";
    public static String sttWf="SttWF";
    public static String sttGps="STTGPS";
    public static String cbSound="cbsound";
    public static String cbFull="cbfull";
    public static String cbOpen="cbopen";
    public static String timeout="Timeout";
    public static String autoScreen="AutoScreen";
    public static String soundLow="soundlow";
    public static String bright="bright";
    public static String wifi="wifi";
    public static String data="data";
    public static String bluetooth="bluetooth";
    public static String vis="Vis";
    public static String phoneAndSms="phoneandsms";
    public static String sound="Sound";
    public static String rate="rate";
    /**
     * The stored key is spelled time_histoty; changing it would stop reading values saved under
     * it.
     */
    public static String timeHistory="time_histoty";

	public static void setVis(Context context, boolean value)
	{
		save(context, vis, value);
	}
    
	public static boolean isVis(Context context)
	{
		return load(context, vis,false);
	}
    
	public static void setSound(Context context, boolean value)
	{
		save(context, sound, value);
	}
    
	public static boolean isSound(Context context)
	{
		return load(context, sound,false);
	}
    
	public static void setBluetooth(Context context, boolean value)
	{
		save(context, bluetooth, value);
	}
    
	public static boolean isBluetooth(Context context)
	{
		return load(context, bluetooth,false);
	}    
    
	public static void setData(Context context, boolean value)
	{
		save(context, data, value);
	}
    
	public static boolean isData(Context context)
	{
		return load(context, data,false);
	}    
    
	public static void setWifi(Context context, boolean value)
	{
		save(context, wifi, value);
	}
    
	public static boolean isWifi(Context context)
	{
		return load(context, wifi,false);
	}    
    
	/**
	 * Brightness and rate pass 10 as the int fallback to load.
	 */
	public static int getBrightness(Context context)
	{
		return load(context, bright,10);
	}
    
	public static void setBrightness(Context context, int value)
	{
		save(context, bright, value);
	}    
    
	public static int getRate(Context context)
	{
		return load(context, rate,10);
	}
    
	public static void setRate(Context context, int value)
	{
		save(context, rate, value);
	}    
    
	/**
	 * These three options pass true to load as the fallback, unlike the false used by the other
	 * boolean getters.
	 */
	public static boolean isEnableSound(Context context)
	{
		return load(context, enableSound,true);
	}
    
	public static boolean isCbFull(Context context)
	{
		return load(context, cbFull,true);
	}

	public static boolean isCbOpen(Context context){
		return load(context,cbOpen,true);
	}
    
	public static void setCharger(Context context, boolean value)
	{
		save(context, charger, value);
	}
    
    
	public static void setTimeUp(Context context,boolean value){
		save(context,timeUp,value);
	}
    
	/**
	 * Read by BatteryFullReceiver before alerting; false is the fallback, so an unset latch allows
	 * the first alert.
	 */
	public static boolean isTimeUp(Context context){
		return load(context,timeUp,false);
	}
    
	public static String getTimeHistory(Context context)
	{
		// Returns the stored unplug timestamp text, with unknown passed as the fallback.
		return load(context, timeHistory,"unknown");
	}
    
	public static void setTimeHistory(Context context, String value)
	{
		save(context, timeHistory, value);
	}    
    
}
