/*
 * Groups the three lists that one sync exchange carries together: trip helpers, tally-book entries
 * and trip bills. It is a plain holder with no logic. Each list stays null until its setter is
 * called, and each getter returns the stored list object itself.
 */
package com.prirator.suitcase.sync.bean;

import java.util.List;

public class FrameDTO {

    private List<TripHelperDTO> tripHelperDtoList;

    private List<TallyBookDTO> tallyBookDtoList;

    private List<TripBillDTO> tripBillDtoList;

    public List<TripHelperDTO> getTripHelperDtoList() {
        return tripHelperDtoList;
    }

    public void setTripHelperDtoList(List<TripHelperDTO> tripHelperDtoList) {
        this.tripHelperDtoList = tripHelperDtoList;
    }

    public List<TallyBookDTO> getTallyBookDtoList() {
        return tallyBookDtoList;
    }

    public void setTallyBookDtoList(List<TallyBookDTO> tallyBookDtoList) {
        this.tallyBookDtoList = tallyBookDtoList;
    }

    public List<TripBillDTO> getTripBillDtoList() {
        return tripBillDtoList;
    }

    public void setTripBillDtoList(List<TripBillDTO> tripBillDtoList) {
        this.tripBillDtoList = tripBillDtoList;
    }

}
