/*
 * Six write-only int tallies: app, usage, and daily, weekly, monthly and yearly usage summaries.
 * There are no getters, so only reflection reads them, and any count whose setter is never called
 * stays 0.
 */
package com.ralbetra.snapshot.model;

public class UseSnapshotCounts {

  private int app;
  private int usage;
  private int usageSummaryDaily;
  private int usageSummaryMonthly;
  private int usageSummaryWeekly;
  private int usageSummaryYearly;

  public void setApp(int app) {
    this.app = app;
  }

  public void setUsage(int usage) {
    this.usage = usage;
  }

  public void setUsageSummaryDaily(int usageSummaryDaily) {
    this.usageSummaryDaily = usageSummaryDaily;
  }

  public void setUsageSummaryMonthly(int usageSummaryMonthly) {
    this.usageSummaryMonthly = usageSummaryMonthly;
  }

  public void setUsageSummaryWeekly(int usageSummaryWeekly) {
    this.usageSummaryWeekly = usageSummaryWeekly;
  }

  public void setUsageSummaryYearly(int usageSummaryYearly) {
    this.usageSummaryYearly = usageSummaryYearly;
  }
}
