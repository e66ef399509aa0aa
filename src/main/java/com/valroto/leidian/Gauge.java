/*
 * Holds a power value and a rage value, both clamped to 0..100, plus a tick counter that signals
 * once every few calls.
 */
package com.valroto.leidian;

class Gauge
{
	private int power = 100;
	private int rage = 50;

	private int interval = 1;
	private int counter = 0;

	/**
	 * With interval 1 this returns false and then true, so it signals on every second call.
	 */
	public final boolean tick()
	{
		if (this.counter >= this.interval)
		{
			this.counter = 0;

			return true;
		}

		this.counter += 1;

		return false;
	}

	/**
	 * Power is held within 0..100 whatever rage is.
	 */
	public final void charge(int amount)
	{
		this.power += amount;

		if (this.power < 0)
		{
			this.power = 0;
		}
		else if (this.power > 100)
		{
			this.power = 100;
		}
	}

	public final void reset()
	{
		this.power = 100;
		// Reset fills rage to 100, while a new Gauge starts at 50.
		this.rage = 100;
	}

	public final int getPower()
	{
		return this.power;
	}

	public final int getRage()
	{
		return this.rage;
	}

	/**
	 * Holds rage within 0..100. For example, addRage(30) at 90 gives 100.
	 */
	public final void setRage(int rage)
	{
		if (rage > 100)
			this.rage = 100;
		else if (rage < 0)
			this.rage = 0;
		else
			this.rage = rage;
	}

	public final void addRage(int rage)
	{
		setRage(this.rage + rage);
	}
}
