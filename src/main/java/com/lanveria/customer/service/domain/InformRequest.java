package com.lanveria.customer.service.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One report as the inform screen sends it and keeps it as a draft: toString gives its JSON.
 * The picture lists are JSON arrays in text form.
 */
public class InformRequest {

	private String reportMid = "";
	private String reportData = "";
	private int reportType;
	private String reportContent = "";
	private String reportPics = "[]";
	private String reportTmpPics = "[]";

	public void setReportMid(String reportMid) {
		this.reportMid = reportMid;
	}

	public void setReportData(String reportData) {
		this.reportData = reportData;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public void setReportPics(String reportPics) {
		this.reportPics = reportPics;
	}

	public void setReportTmpPics(String reportTmpPics) {
		this.reportTmpPics = reportTmpPics;
	}

	@Override
	public String toString() {
		try {
			return new JSONObject().put("report_mid", reportMid).put("report_data", reportData)
					.put("report_type", reportType).put("report_content", reportContent)
					.put("report_pics", reportPics).put("report_tmp_pics", reportTmpPics).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
