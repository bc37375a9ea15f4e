/*
 * Rolls the dice when the phone is shaken. initSensor fetches the accelerometer and creates a
 * listener, and registerAndInitSensor, called on each resume, registers it; unregisterSensor on
 * pause stops it. Each reading's acceleration magnitude is compared with a threshold from
 * SharedPref.SHAKING_SENSITIVITY. Rolling happens only when shaking is enabled and at least one
 * die is rollable.
 */
package galmelio.simpledice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import galmelio.simpledice.myobjects.MyDice;

public class SensorStuff {

  private MainActivity main;
  private SensorManager sm;
  private Sensor s;
  private SensorEventListener sel;

  protected boolean sIsAvailable;

  public SensorStuff(MainActivity main)
  {
    this.main = main;
  }


  public void registerAndInitSensor()
  {
    initSensor();
    sm.registerListener(sel, s, SensorManager.SENSOR_DELAY_GAME);
  }

  public void unregisterSensor()
  {
    if (sm != null && sel != null)
    {
      sm.unregisterListener(sel);
    }
  }

  public void initSensor()
  {
    // A fresh manager and listener are made on every registration.
    sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
    s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (s != null)
    {
      sel = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
          if (SharedPref.DO_SHAKING && MyDice.checkIfAnyDiceIsRollable())
          {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Length of the acceleration vector in m/s²; a phone at rest reads about 9.8 from
            // gravity alone.
            float ave = (float) Math.sqrt((x * x) + (y * y) + (z * z));
            // Threshold: for example, a sensitivity of 5 gives 5/10*20+10 = 20 m/s², and 0 gives
            // 10, just above gravity.
            float minVal = ((SharedPref.SHAKING_SENSITIVITY / 10.0f) * 20.0f) + 10;
            if ((ave > minVal) || (ave < (-1 * minVal)))
            {
              if (main.myView != null)
              {
                MyDice.rollDice(main.myView.ether, main.myView);
                main.myView.drawOnce();
              }
            }
          }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {

        }
      };
      // Records whether an accelerometer was found.
      sIsAvailable = true;
    }
    else
    {
      sIsAvailable = false;
    }
  }


}
