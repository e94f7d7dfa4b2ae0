package com.prirator.suitcase.business.citychoice.constant;

public class Constants {
    public static final class Data {
        /**
         * The literal token "all". Readers must match it exactly, including case.
         */
        public static final String ALL_CITIES = "all";
    }
}
