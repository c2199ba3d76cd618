/*
 * Carries the getinfo reply that HomePageActivity reads: a status text, where "0" marks success,
 * and a list of saved vehicle entries whose values are all strings.
 */
package com.telranex.iohawk.bean;

import java.util.List;

/**
 * Reply of the "getinfo" call: the vehicles saved for a user.
 */
public class HomepageInfoData {

    private String status;
    /**
     * Read by HomePageActivity only after status is "0"; each entry becomes one row of its vehicle
     * list.
     */
    private List<ResultList> result;

    public String getStatus() {
        return status;
    }

    public List<ResultList> getResult() {
        return result;
    }

    /**
     * One saved vehicle; HomePageActivity shows its bluetooth, model and mileage values, and the
     * other fields are carried but not shown there.
     */
    public static class ResultList {

        private String mac;
        private String version;
        private String bluetooth;
        private String model;
        /**
         * May be null; the home page then shows "-" in its place.
         */
        private String mileage;
        private String timelog;
        private String bleuuid;

        /**
         * Public no-argument constructor, so an entry can be created empty and filled through the
         * setters.
         */
        public ResultList() {
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(String bluetooth) {
            this.bluetooth = bluetooth;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getTimelog() {
            return timelog;
        }

        public void setTimelog(String timelog) {
            this.timelog = timelog;
        }

        public String getBleuuid() {
            return bleuuid;
        }

        public void setBleuuid(String bleuuid) {
            this.bleuuid = bleuuid;
        }
    }
}
