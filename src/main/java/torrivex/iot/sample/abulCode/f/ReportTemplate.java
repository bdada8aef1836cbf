package torrivex.iot.sample.abulCode.f;

/**
 * Every call to getLabel or getSummary raises NullPointerException, since throw null throws one.
 */
public class ReportTemplate {

  public String getLabel() {
    throw null;
  }

  public String getSummary() {
    throw null;
  }
}
