/*
 * Read-only holder for the expert list. There are no setters, and each getter returns null when
 * its field was never set.
 */
package com.lorridor.finance.a1007.analyst;

import java.util.List;

/**
 * The experts: {data:[{expertId, name, picture, dayCount, allCount, descrip}]}.
 */
public class AnalystListResponse {
    /**
     * Null unless the response filled it, so callers should check before iterating.
     */
    private List<Expert> data;

    public List<Expert> getData() {
        return data;
    }

    public static class Expert {
        private String expertId;
        private String name;
        private String picture;
        /**
         * The day and total counts are kept as the strings received, not as numbers.
         */
        private String dayCount;
        private String allCount;
        private String descrip;

        public String getExpertId() {
            return expertId;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getDayCount() {
            return dayCount;
        }

        public String getAllCount() {
            return allCount;
        }

        public String getDescrip() {
            return descrip;
        }
    }
}
