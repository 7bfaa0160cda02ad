/*
 * Custom view that draws a dashboard: pie wedges for CPU load and external storage use, and bars
 * for free RAM and free internal storage, with text figures beside them. refreshStats gathers
 * every number into fields, and onDraw only reads those fields and the skin number. After drawing,
 * onDraw schedules the next refresh through RefreshScheduler and RefreshTask, which recompute and
 * invalidate about 3 s later. The same refresh posts or cancels the low-memory notification, whose
 * manager and flag are kept in static fields.
 */
package com.sollanix.smartoptimize.view;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sollanix.smartoptimize.MainActivity;
import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.SkinResources;
import com.sollanix.smartoptimize.clean.ProcessMonitor;
import com.sollanix.smartoptimize.clean.SystemInfo;

import java.text.DecimalFormat;
import java.util.List;

public class SystemOptimizeView  extends View{

	private ActivityManager activityManager;
	private float cpuangle,sdangle;
	private SystemInfo systemInfo;
	private ProcessMonitor processMonitor;
	public static NotificationManager notificationManager;
	public static boolean lowMemory=false;
	private float memRatio,romRatio;
	private Paint paint = new Paint();
	private int totalProcessLoad;
	/**
	 * totalMemory, availMemory, dataTotal and dataAvail hold kilobytes, drawn divided by 1024 as
	 * MB; sdTotal and sdAvail hold bytes and are only used as a ratio.
	 */
	private long totalMemory,availMemory,dataTotal,dataAvail,sdTotal,sdAvail;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Read from preferences key "skinNo" in each constructor; being static, the latest constructed
	 * view's value is shared by all instances and selects backgrounds and colors through
	 * SkinResources.
	 */
	private static int skinno = 0;
	private DecimalFormat decimalformat=new DecimalFormat("0.00");
	private int canvasWidth,canvasHeight;
	// True from the draw that schedules a refresh until that refresh runs.
	boolean refreshScheduled;

	public SystemOptimizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		prefs = context.getSharedPreferences("com.sollanix.smartoptimize", Context.MODE_PRIVATE);
		skinno = prefs.getInt("skinNo", 0);
		activityManager=(ActivityManager)(context.getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE));
		notificationManager=(NotificationManager)(context.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
		processMonitor=new ProcessMonitor();
		systemInfo=new SystemInfo();
        // Fills every field before the first onDraw, so the first frame has figures to draw.
        refreshStats();
	}

	
	/**
	 * Recomputes every figure that onDraw paints; it runs in the constructor and again about 3 s
	 * after a draw that finds no refresh pending.
	 */
	final void refreshStats(){
		// Per-pid values from getCpuUsage are summed and then treated as hundredths of a percent,
		// since onDraw divides the sum by 100 and appends %.
		processMonitor=new ProcessMonitor();
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo=activityManager.getRunningAppProcesses();
		totalProcessLoad=0;
		for(int i=0;i<runningAppProcessInfo.size();i++){
			totalProcessLoad+=processMonitor.getCpuUsage(runningAppProcessInfo.get(i).pid);
		}
		sdTotal=systemInfo.getExternalStorage()[0];
		sdAvail=systemInfo.getExternalStorage()[1];
		// Forcing 1/1 when no card is mounted keeps the division at sdangle finite and shows 0%
		// used.
		if(sdTotal==0){
			sdTotal=sdAvail=1;
		}
		
		totalMemory=ProcessMonitor.getTotalMemory();
		//get availible memory
		ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		availMemory=memoryInfo.availMem;
		// availMem is in bytes, and shifting by 10 gives kilobytes to match totalMemory, which is
		// also shown divided by 1024 as MB.
		availMemory=availMemory>>10;
		dataTotal=systemInfo.getDataSpace()[0];
		dataAvail=systemInfo.getDataSpace()[1];
		// Same bytes-to-kilobytes shift for the data partition, so both sides of romRatio share
		// one unit.
		dataTotal=dataTotal>>10;
		dataAvail=dataAvail>>10;
		// totalProcessLoad/100 is integer division, so only whole percents count: 2550 gives 25,
		// then 25*3.6 = 90 degrees of wedge; the clamp keeps the wedge within a full circle.
		cpuangle=(float)(totalProcessLoad/100*3.6);
		if(cpuangle>360){
			cpuangle=360;
		}
		// Loads of 10000 or more are pinned to 10000 so the text shows 100.00%; this runs after
		// cpuangle, which has its own clamp.
		if(totalProcessLoad/100>=100){		//cap the load at 100%
			totalProcessLoad=10000;
		}

	    // Used fraction of the card times 360: 32 GB total with 8 GB free gives 0.75*360 = 270
	    // degrees.
	    sdangle=(float)(sdTotal-sdAvail)/sdTotal*360;
	    // Both ratios are of available space, not used space, so a longer bar means more free
	    // memory or storage.
	    memRatio=(float)availMemory/totalMemory;
	    romRatio=(float)dataAvail/dataTotal;
	    
	    // totalMemory is in kilobytes, so this branch is for at least 400 MB; such devices warn
	    // below 20% free and smaller ones below 10%. Example: 512 MB total with 80 MB free is
	    // 0.156, which notifies.
	    if(this.totalMemory>>10>=400){
	        if(this.memRatio<0.2){
				// R.drawable.process serves as the notification id, so the cancel calls below
				// remove this same notification.
				systemInfo.showNotification(context, notificationManager, new Intent(context,MainActivity.class),
						context.getResources().getString(R.string.optimizenotify), 
						context.getResources().getString(R.string.processmanager),
						context.getResources().getString(R.string.low_memory), 
						R.drawable.process,R.drawable.icon);
	           lowMemory=true;
	        }else{
	           // Cancelling once memory recovers clears an earlier warning, and cancelling when
	           // none is showing has no effect.
	           notificationManager.cancel(R.drawable.process);
	        }
	      }else{
	    	if(this.memRatio<0.1){
	    		systemInfo.showNotification(context, notificationManager, new Intent(context,MainActivity.class),
						context.getResources().getString(R.string.optimizenotify), 
						context.getResources().getString(R.string.processmanager),
						context.getResources().getString(R.string.low_memory),
						R.drawable.process,R.drawable.icon);
	           lowMemory=true;
	        }else{
	        	notificationManager.cancel(R.drawable.process);
	        }
	      }
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {
			// All layout is fractions of the canvas size, taken again on each draw, so the
			// dashboard scales with the view.
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();
			paint.setAntiAlias(true);
			
			BitmapDrawable circleCPU = (BitmapDrawable)context.getResources().getDrawable(SkinResources.getCircleBackground(skinno));
			Bitmap circleBitmap = circleCPU.getBitmap();
			// One circle bitmap is drawn twice, at one eighth and five eighths of the width, as
			// backdrops for the CPU and SD wedges; its size also positions the percent text and
			// arc bounds.
			canvas.drawBitmap(circleBitmap, canvasWidth >> 3, (canvasHeight>>5)-10,paint);
			
			canvas.drawBitmap(circleBitmap, (canvasWidth >> 1)+(canvasWidth >> 3)-10, (canvasHeight>>5)-10,paint);
			int bitmapHeight = circleBitmap.getHeight();
			int bitmapWidth = circleBitmap.getWidth();
			
			Drawable memoryBackground = context.getResources().getDrawable(SkinResources.getMemoryBackground(skinno));
			// Band from a quarter to half the height, both edges raised by 1/80 of the height,
			// behind the RAM and ROM rows.
			memoryBackground.setBounds(0, canvasHeight/4-canvasHeight/80, canvasWidth, canvasHeight/2-canvasHeight/80);
			memoryBackground.draw(canvas);
			
			paint.setStrokeWidth(0f);
			// Default label color; skins 3, 6, 10 and 11 replace it, and a later if overwrites an
			// earlier one.
			paint.setColor(Color.parseColor("#562323"));
			if(skinno == 3 || skinno == 11)
			{
				paint.setColor(Color.WHITE);
			}
			if(skinno == 6)
			{
				paint.setColor(Color.parseColor("#b8fffe"));
			}
			if(skinno == 10)
			{
				paint.setColor(Color.parseColor("#fdfdfd"));
			}
			paint.setTextSize(canvasWidth/20);
			paint.setTypeface(Typeface.create("", Typeface.BOLD));
			canvas.drawText("CPU:", canvasWidth>>4, canvasHeight>>5, paint);
			canvas.drawText("SD:", (canvasWidth>>1)+(canvasWidth>>4), canvasHeight>>5, paint);
			paint.setTextSize(canvasWidth/24);
			paint.setTextAlign(Paint.Align.CENTER);	
			// At density 0.75 the percent text sits right below the circle; other densities add
			// 1/160 of the height.
			if(MainActivity.density == 0.75)
			{
				canvas.drawText(getResources().getString(R.string.hasused)+decimalformat.format(((float) (totalProcessLoad)/100))+"%",(canvasWidth >> 2)+10, (canvasHeight>>5)+bitmapHeight,paint);
				// With no card mounted both fields are 1, so this prints 0.00%.
				canvas.drawText(getResources().getString(R.string.hasused)+decimalformat.format((float)(sdTotal-sdAvail)/ (float)sdTotal*100)+"%",(canvasWidth >> 2)*3,(canvasHeight>>5)+bitmapHeight,paint);
			}else{
				canvas.drawText(getResources().getString(R.string.hasused)+decimalformat.format(((float) (totalProcessLoad)/100))+"%",(canvasWidth >> 2)+10, (canvasHeight>>5)+bitmapHeight+canvasHeight/160,paint);
				canvas.drawText(getResources().getString(R.string.hasused)+decimalformat.format((float)(sdTotal-sdAvail)/ (float)sdTotal*100)+"%",(canvasWidth >> 2)*3,(canvasHeight>>5)+bitmapHeight+canvasHeight/160,paint);		
			}

			if(skinno == 10)
			{
				// Skin 10 switches to black for the RAM and ROM rows, which are drawn on the band
				// rather than above it.
				paint.setColor(Color.parseColor("#000000"));
			}
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("RAM:", canvasWidth/12, canvasHeight/4+canvasHeight/40, paint);
			canvas.drawText("ROM:", canvasWidth/12, canvasHeight/8*3+canvasHeight/80, paint);
			paint.setTextSize(canvasWidth/24);
			canvas.drawText(getResources().getString(R.string.total)+decimalformat.format((float)(totalMemory)/1024)+"MB", (canvasWidth >> 1)+canvasWidth/10, canvasHeight/4+canvasHeight/80*3, paint);
			canvas.drawText(getResources().getString(R.string.avail)+decimalformat.format((float)(availMemory)/1024)+"MB",(canvasWidth >> 1)+canvasWidth/10,canvasHeight/4+canvasHeight/40*3,paint);
			canvas.drawText(getResources().getString(R.string.total)+decimalformat.format((float)(dataTotal)/1024)+"MB",(canvasWidth >> 1)+canvasWidth/10,canvasHeight/8*3+canvasHeight/40,paint);
			canvas.drawText(getResources().getString(R.string.avail)+decimalformat.format((float)(dataAvail)/1024)+"MB",(canvasWidth >> 1)+canvasWidth/10,canvasHeight/8*3+canvasHeight/16,paint);
			
			int wDiv;
			int yDivation;
		    // Insets that shrink each arc oval to fit inside the circle bitmap, chosen by exact
		    // density match; any other density gets no inset.
		    if(MainActivity.density == 2)
		    {
		    	wDiv = 22;yDivation = 11;
		    }else if(MainActivity.density == 1.5)
		    {
		    	wDiv = 20;yDivation=10;
		    }else if(MainActivity.density == 1)
		    {
		    	wDiv=17;yDivation = 8;
		    }else if(MainActivity.density == 0.75)
		    {
		    	wDiv = 15;yDivation = 7;
		    }else{
		    	wDiv=0;yDivation = 0;
		    }
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(SkinResources.getArcColor(skinno));
			// Android measures arc angles clockwise from 3 o'clock, so the wedge grows clockwise
			// from the right; useCenter true closes it into a pie slice.
			canvas.drawArc(new RectF((canvasWidth >> 3)+yDivation, canvasHeight>>5, (canvasWidth >> 3)+bitmapWidth-yDivation,(canvasHeight>>5)-wDiv+bitmapHeight),
					 0,cpuangle,true,paint);
			canvas.drawArc(new RectF((canvasWidth >> 1)+(canvasWidth >> 3)+1, canvasHeight>>5, (canvasWidth >> 1)+(canvasWidth >> 3)-yDivation*2+bitmapWidth+1,(canvasHeight>>5)-wDiv+bitmapHeight),
					 0,sdangle,true,paint);
			
			//RAM ROM
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#232c33"));
			// Dark track from w/4-w/48 to w/2+w/16, which is w/3 wide, and the fill spans
			// memRatio*(w/4+w/12), also w/3, so a ratio of 1 fills it. With w=480 the track runs
			// 110..270 and a fill at 0.5 reaches 190.
			canvas.drawRoundRect(new RectF(canvasWidth/4-canvasWidth/48, canvasHeight/4+canvasHeight/40,canvasWidth/2+canvasWidth/16, canvasHeight/4+canvasHeight/13),5,5,paint);
			paint.setColor(SkinResources.getBarColor(skinno));
			canvas.drawRoundRect(new RectF(canvasWidth/4-canvasWidth/48,canvasHeight/4+canvasHeight/40, canvasWidth/4-canvasWidth/48+(int)(memRatio*(canvasWidth/4+canvasWidth/12)),canvasHeight/4+canvasHeight/13),5,5,paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(canvasWidth/120);
			paint.setColor(Color.BLACK);
			// Outline drawn last, over the fill, so the rounded edge stays visible.
			canvas.drawRoundRect(new RectF(canvasWidth/4-canvasWidth/48, canvasHeight/4+canvasHeight/40,canvasWidth/2+canvasWidth/16, canvasHeight/4+canvasHeight/13),5,5,paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#232c33"));
			canvas.drawRoundRect(new RectF(canvasWidth/4-canvasWidth/48, canvasHeight/8*3+canvasHeight/80,canvasWidth/2+canvasWidth/16, canvasHeight/8*3+canvasHeight/16),5,5,paint);
			paint.setColor(SkinResources.getBarColor(skinno));
			// Same track geometry as the RAM bar, one row lower, filled by romRatio.
			canvas.drawRoundRect(new RectF(canvasWidth/4-canvasWidth/48,canvasHeight/8*3+canvasHeight/80,canvasWidth/4-canvasWidth/48+(int)(romRatio*(canvasWidth/4+canvasWidth/12)),canvasHeight/8*3+canvasHeight/16),5,5,paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(new RectF(canvasWidth/4-canvasWidth/48,canvasHeight/8*3+canvasHeight/80,canvasWidth/2+canvasWidth/16,canvasHeight/8*3+canvasHeight/16),5,5,paint);
		    paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			if(MainActivity.density == 0.75)
			{
				// Border around the RAM/ROM band; its top inset is a fixed 3 px at density 0.75
				// and 1/400 of the height otherwise.
				canvas.drawRect(new Rect(canvasWidth/80,canvasHeight/4-canvasHeight/80+3,canvasWidth-canvasWidth/80, canvasHeight/2-canvasHeight/80),paint);
			}else{
				canvas.drawRect(new Rect(canvasWidth/80,canvasHeight/4-canvasHeight/80+canvasHeight/400,canvasWidth-canvasWidth/80, canvasHeight/2-canvasHeight/80),paint);
			}

			// A draw schedules one refresh unless one is already pending; the refresh invalidates
			// and draws again, giving a repeating cycle about every 3 s.
			if(!refreshScheduled){
				refreshScheduled=true;
				// The RefreshScheduler and its Handler are constructed here on the drawing thread
				// before the worker starts, so the delayed RefreshTask runs back on this thread
				// and may touch the view.
				new Thread(new RefreshScheduler(SystemOptimizeView.this)).start();
			}
			super.onDraw(canvas);
		}
}
