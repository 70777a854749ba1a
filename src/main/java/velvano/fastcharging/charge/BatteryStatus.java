package velvano.fastcharging.charge;

/**
 * Holder for one set of battery readings. Level, scale, voltage, status and health have getters;
 * temperature, plugged and technology can be set but not read back through this class.
 */
public class BatteryStatus {

    
	private int status;
	private int health;
	private int level;
	private int scale;
	private int temperature;
	private int voltage;
	private int plugged;
	private String technology;

    public BatteryStatus()
    {
        super();
    }

	public int getVoltage() {
		
		return this.voltage;
	}
	public int getLevel() {
		
		return this.level;
	}
	public int getScale() {
		
		return this.scale;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setTechnology(String technology) {
		this.technology = technology;
	}
	public int getStatus() {
		
		return this.status;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public int getHealth() {
		
		return this.health;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}
	public void setPlugged(int plugged) {
		this.plugged = plugged;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setHealth(int health) {
		this.health = health;
	}

}
