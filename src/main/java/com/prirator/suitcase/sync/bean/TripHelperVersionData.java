/*
 * Holds, for one trip helper identified by its server id, a separate version string for the trip
 * itself and for each kind of attached data: notes, nearby sights, hotels, reminders and weather.
 * It has no logic, and values are stored and returned as given. Versions are kept here as strings,
 * while the item DTOs keep theirs as int.
 */
package com.prirator.suitcase.sync.bean;

public class TripHelperVersionData {

    private String helperId;

    /**
     * Version of the trip-helper record itself, kept separate from the versions of its attached
     * lists below.
     */
    private String helperVersion;

    private String noteVersion;

    private String viewSpotVersion;

    private String hotelVersion;

    private String remindVersion;

    private String weatherVersion;

    public String getHelperId() {
        return helperId;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public String getHelperVersion() {
        return helperVersion;
    }

    public void setHelperVersion(String helperVersion) {
        this.helperVersion = helperVersion;
    }

    public String getNoteVersion() {
        return noteVersion;
    }

    public void setNoteVersion(String noteVersion) {
        this.noteVersion = noteVersion;
    }

    public String getViewSpotVersion() {
        return viewSpotVersion;
    }

    public void setViewSpotVersion(String viewSpotVersion) {
        this.viewSpotVersion = viewSpotVersion;
    }

    public String getHotelVersion() {
        return hotelVersion;
    }

    public void setHotelVersion(String hotelVersion) {
        this.hotelVersion = hotelVersion;
    }

    public String getRemindVersion() {
        return remindVersion;
    }

    public void setRemindVersion(String remindVersion) {
        this.remindVersion = remindVersion;
    }

    public String getWeatherVersion() {
        return weatherVersion;
    }

    public void setWeatherVersion(String weatherVersion) {
        this.weatherVersion = weatherVersion;
    }

}
