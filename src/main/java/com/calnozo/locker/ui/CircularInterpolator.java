/*
 * Interpolator with a circular ease-in-out curve, slow at both ends and fastest at the midpoint.
 */
package com.calnozo.locker.ui;

import android.view.animation.Interpolator;

class CircularInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
	      // Doubling splits the range at 1: input 0.25 becomes 0.5 and gives -0.5*(sqrt(0.75)-1),
	      // about 0.067.
	      input *= 2;  
	      if (input < 1) {  
	          return (float) (-0.5 * (Math.sqrt(1 - input * input) - 1));  
	      } else {  
	          // The second half shifts the input by 2 first: input 0.5 becomes 1 then -1, giving
	          // 0.5*(0+1) = 0.5, and input 1 gives 1.
	          return (float) (0.5 * (Math.sqrt(1 - (input -= 2) * input) + 1));  
	      }  
	  }
}
