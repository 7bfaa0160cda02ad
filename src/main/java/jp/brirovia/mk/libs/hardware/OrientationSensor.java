/*
 * Turns accelerometer, magnetic-field and legacy orientation sensor events into azimuth, pitch and
 * roll in degrees, and passes them to two optional listeners. registerSensor subscribes to the
 * matching sensors and unregisterSensor drops them. Between those calls, onSensorChanged stores
 * each reading in an Axis. Once both accelerometer and magnetic readings exist, it switches for
 * good to angles computed from them, remapped for the screen orientation read at construction.
 * Each event with an orientation available feeds the change listener and sorts the pose for the
 * rotate listener.
 */
package jp.brirovia.mk.libs.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {
	private static final int ORIENTATION_MATRIX_SIZE = 3;
	private static final int VECTOR_SIZE = 16;
	private static final String TAG = OrientationSensor.class.getSimpleName();
	
	/**
	 * Set once any sensor is registered, so unregisterSensor only calls the manager when something
	 * was registered.
	 */
	private boolean mSensorRegistered = false;
	
	private Axis mOrientationAxis = new Axis();
	private Axis mMagneticAxis = new Axis();
	private Axis mAccelerometerAxis = new Axis();
	
	private Context mContext;
	/**
	 * mInR receives the rotation matrix and is then reused as the output array of getOrientation;
	 * mOutR holds the matrix remapped for the screen.
	 */
	private float[] mInR = new float[VECTOR_SIZE];
	private float[] mOutR = new float[VECTOR_SIZE];
	
	private OnSensorChangedListener mOnSensorChangedListener;
	private OnRotateListener mOnRotateListener;
	private SensorManager mSensorManager;
	
	/**
	 * Read once in the constructor, so a later configuration change isn't seen by this instance.
	 */
	final int SCREEN_ORIENTATION;
	
	public OrientationSensor(Context context) {
		mContext = context;
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		SCREEN_ORIENTATION = mContext.getResources().getConfiguration().orientation;
	}
	
	/**
	 * Becomes true on the first event after both accelerometer and magnetic readings exist, and
	 * never goes back; Axis reads it to choose between radians and degrees.
	 */
	boolean mEnableNewOrientationSensor = false;
	public boolean isNewInterface(){
		return mEnableNewOrientationSensor;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//NOP
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch(event.sensor.getType()){
			case Sensor.TYPE_ACCELEROMETER:
				mAccelerometerAxis.setMatrix(event.values);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				mMagneticAxis.setMatrix(event.values);
				break;
			case Sensor.TYPE_ORIENTATION:
				// the legacy orientation sensor is used only until accelerometer and magnetic data are available
				if(!mEnableNewOrientationSensor){
					mOrientationAxis.setMatrix(event.values);
				}
				break;
			default:
				//do nothing
		}
		
		if(mAccelerometerAxis.values != null && mMagneticAxis.values != null){
			// Set before setMatrix below, so Axis converts the radian output of getOrientation to
			// degrees.
			mEnableNewOrientationSensor = true;
			if(SensorManager.getRotationMatrix(mInR, null,
					mAccelerometerAxis.values, mMagneticAxis.values)){
				// In landscape the device axes are remapped to (Y, -X) before the angles are
				// taken; in portrait they are kept as they are.
				switch(SCREEN_ORIENTATION){
					case Configuration.ORIENTATION_PORTRAIT:
						SensorManager.remapCoordinateSystem(mInR,
								SensorManager.AXIS_X, SensorManager.AXIS_Y, mOutR);
						break;
					case Configuration.ORIENTATION_LANDSCAPE:
						SensorManager.remapCoordinateSystem(mInR,
								SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mOutR);
						break;
				}
				mOrientationAxis.setMatrix(SensorManager.getOrientation(mOutR, mInR));
			}
		}
		
		if(mOrientationAxis.values != null){
			if(mOnSensorChangedListener != null){
				mOnSensorChangedListener.onChanged(
						mOrientationAxis.azimuth,
						mOrientationAxis.pitch,
						mOrientationAxis.roll);
			}
			if(mOnRotateListener != null){
				// Branches are tested in order and the first match wins. For example, pitch -60
				// with roll 10 gives onNormal, and pitch 0 with roll 90 gives onTiltToRight. Pitch
				// -60 with roll -90 also gives onNormal, because -90 is below 30. A matching pose
				// fires on every event.
				if(isNewInterface()){
					if(-40f > mOrientationAxis.pitch &&
						30f > mOrientationAxis.roll){
						mOnRotateListener.onNormal();
					}else if(40f < mOrientationAxis.pitch &&
							30f > mOrientationAxis.roll){
						mOnRotateListener.onReverse();
					}else if(45f < mOrientationAxis.roll && 135f > mOrientationAxis.roll &&
						 -30f < mOrientationAxis.pitch && 30f > mOrientationAxis.pitch){
						mOnRotateListener.onTiltToRight();
					}else if(-135f < mOrientationAxis.roll && -45f > mOrientationAxis.roll &&
						 -30f < mOrientationAxis.pitch && 30f > mOrientationAxis.pitch){
						mOnRotateListener.onTiltToLeft();
					}
				}else{
					if(70f < mOrientationAxis.pitch){
						mOnRotateListener.onNormal();
					}else if(-70f > mOrientationAxis.pitch){
						mOnRotateListener.onReverse();
					}else if(-70f > mOrientationAxis.roll){
						mOnRotateListener.onTiltToLeft();
					}else if(70f < mOrientationAxis.roll){
						mOnRotateListener.onTiltToRight();
					}
				}
			}
		}
	}
	
	public void registerSensor(){
		// Every sensor of the three types is registered, so two sensors of one type both feed the
		// same Axis.
		for(Sensor s: mSensorManager.getSensorList(Sensor.TYPE_ALL)){
			switch(s.getType()){
			case Sensor.TYPE_ACCELEROMETER:
			case Sensor.TYPE_MAGNETIC_FIELD:
			case Sensor.TYPE_ORIENTATION:
				mSensorManager.registerListener(this, s,
						SensorManager.SENSOR_DELAY_UI);
				mSensorRegistered = true;
				break;
			}
		}
	}
	
	public OrientationSensor setOnRotateListener(
			OnRotateListener onRotateListener){
		mOnRotateListener = onRotateListener;
		return this;
	}
	
	public OrientationSensor setOnSensorChangedListener(
			OnSensorChangedListener onSensorChangedListener){
		mOnSensorChangedListener = onSensorChangedListener;
		return this;
	}
	
	public void unregisterSensor(){
		if(mSensorRegistered){
			mSensorManager.unregisterListener(this);
			mSensorRegistered = false;
		}
	}
	
	/**
	 * Inner class, so it can read mEnableNewOrientationSensor and SCREEN_ORIENTATION of the owning
	 * sensor.
	 */
	class Axis {
		double azimuth;
		double pitch;
		double roll;
		float[] values;
		
		public void setMatrix(float[] matrix){
			if(matrix != null){
				if(ORIENTATION_MATRIX_SIZE >
					matrix.length){
					throw new IllegalArgumentException(
							"Axis constructor's argument need three elements");
				}
				// Keeps a private copy, so later writes to the caller's array, such as
				// getOrientation filling mInR, don't change the stored values.
				values = matrix.clone();
				if(mEnableNewOrientationSensor){
					// values from SensorManager.getOrientation are in radians
					azimuth = Math.toDegrees(matrix[0]);
					pitch = Math.toDegrees(matrix[1]);
					roll = Math.toDegrees(matrix[2]);
				}else{
					azimuth = matrix[0];
					switch(SCREEN_ORIENTATION){
						case Configuration.ORIENTATION_PORTRAIT:
							pitch = matrix[1];
							roll = matrix[2];
							break;
						// Legacy landscape swaps the axes: pitch takes the third value and roll
						// the negated second.
						case Configuration.ORIENTATION_LANDSCAPE:
							pitch = matrix[2];
							roll = -matrix[1];
							break;
					}
				}
			}
		}

		@Override
		public String toString() {
			// Floors each angle and joins them as pitch, roll, azimuth; for example, 12.7, -3.2
			// and 180.0 give 12.0,-4.0,180.0.
			return new StringBuilder()
			.append(String.valueOf(Math.floor(pitch)))
			.append(",")
			.append(String.valueOf(Math.floor(roll)))
			.append(",")
			.append(String.valueOf(Math.floor(azimuth)))
			.toString();
		}
	}
	
	/**
	 * A class with empty methods rather than an interface, so callers override only the poses they
	 * need.
	 */
	public static class OnRotateListener {
		public void onNormal() {
			//NOP
		}
		public void onReverse() {
			//NOP
		}
		public void onTiltToLeft() {
			//NOP
		}
		public void onTiltToRight() {
			//NOP
		}
	}
	
	public interface OnSensorChangedListener {
		void onChanged(double azimuth, double pitch, double roll);
	}
}
