package com.dranelix.reloxlabs.customeclasses;

public class Constant {
    /**
     * The lab API's one URL: every module (login, getTempReports) posts here. By default the
     * stand-in in stubs/ on this machine, on its default port.
     */
    public static String login = "http://localhost:8080/";
}
