package galmelio.handy.stuff;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Small helpers shared by the apps. */
public class Stuff {

  /** Rounds half up to the given number of decimals, e.g. round(2.625, 0) gives 3. */
  public static double round(double value, int decimals)
  {
    // BigDecimal(double) keeps the exact binary value: round(2.675, 2) gives 2.67.
    return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
  }
}
