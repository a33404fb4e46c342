package com.threedgraphics.math;

/** Floating point helpers: tolerant comparison and rounding to int.
*/

public final class FP
{
   /** Largest difference at which two doubles count as equal.
   */

   public static final double EPSILON = 1.0e-6;

   private FP()
   {
   }

   /** Return whether a and b differ by no more than EPSILON.
   */

   public static boolean equal(double a, double b)
   {
      return Math.abs(a - b) <= EPSILON;
   }

   /** Round to the nearest int, halves upward.
   */

   public static int round(double d)
   {
      return (int)Math.floor(d + 0.5);
   }
}
