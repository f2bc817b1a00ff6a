/*
 * Interface d adds two no-argument void methods, d() and e(), to b_2.
 */
package com.google.ads.events;

public interface d extends b_2 {
  void d();

  void e();
}
