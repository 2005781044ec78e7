/*
 * Keeps a countdown in milliseconds that drops by one second per reducetime call, provided at
 * least 1000 ms have passed since the last step. getStringTime formats the remaining time as
 * HH:MM:SS.
 */
package crop.frame;

public class CalTime {
	private long time;
	private long temptime;
	
	public CalTime(long time){
		this.time = time;
	}
	
	public long gettime(){
		return time;
	}
	
	public void reducetime(){
		// The first call only records a reference time. Each later step subtracts exactly 1000 and
		// resets the reference, so a 2500 ms gap still removes just one second.
		if(temptime == 0){
			temptime = System.currentTimeMillis();
		}
		else {
			if(time > 0 && (System.currentTimeMillis() - temptime >= 1000)){
				time -= 1000;
				temptime = System.currentTimeMillis();
				if(time <= 0)
					time = 0;
			}
		}

	}
	
	public String getStringTime() {
		// Example: 3725000 ms gives 3725 s, which formats as 01:02:05. Hours of 100 or more print
		// in full.
		if(time < 0)
			time = 0;
		long _time = time / 1000;
		int _h = (int) (_time / 3600);
		int _min = (int) ((_time % 3600) / 60);
		int _sec = (int) (_time % 60);
		
		String _sh = "";
		if (_h >= 10)
			_sh += _h + ":";
		else
			_sh += "0" + _h + ":";
		if (_min >= 10)
			_sh += _min + ":";
		else
			_sh += "0" + _min + ":";
		if (_sec >= 10)
			_sh += _sec;
		else
			_sh += "0" + _sec;
		return _sh;
	}
}
