/*
 * Carries one report entry as plain strings, set one at a time through setters; each field stays
 * null until it is set. The getters cover only what a list row shows: patient name, lab ID, test
 * type, bill date and time, and test status. RecycleAdapter reads these when it binds a row.
 */
package com.dranelix.reloxlabs.vos;

/**
 * One report of the list, as getTempReports sends it.
 */
public class ReportItem {

    private String report_id;
    private String labid;
    private String centrecode;
    private String reporttesttype;
    /**
     * Date and time are stored apart; the adapter joins them with a space for display.
     */
    private String billdate;
    private String billtime;
    private String patname;
    private String gender;
    private String mobileno;
    private String city;
    /**
     * teststatus is the text shown on a row and is separate from status.
     */
    private String teststatus;
    private String status;
    private String created_at;

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getLabid() {
        return labid;
    }

    public void setLabid(String labid) {
        this.labid = labid;
    }

    public void setCentrecode(String centrecode) {
        this.centrecode = centrecode;
    }

    public String getReporttesttype() {
        return reporttesttype;
    }

    public void setReporttesttype(String reporttesttype) {
        this.reporttesttype = reporttesttype;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getBilltime() {
        return billtime;
    }

    public void setBilltime(String billtime) {
        this.billtime = billtime;
    }

    public String getPatname() {
        return patname;
    }

    public void setPatname(String patname) {
        this.patname = patname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTeststatus() {
        return teststatus;
    }

    public void setTeststatus(String teststatus) {
        this.teststatus = teststatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
