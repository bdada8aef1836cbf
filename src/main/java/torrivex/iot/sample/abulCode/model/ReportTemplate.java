package torrivex.iot.sample.abulCode.model;

/**
 * The Send2FACode answer: label is the code sent to the phone, summary the token that ConfirmPhone
 * asks for. Gson reads them from the JSON keys "label" and "summary".
 */
public class ReportTemplate {

  private String label;
  private String summary;

  public String getLabel() {
    return label;
  }

  public String getSummary() {
    return summary;
  }
}
