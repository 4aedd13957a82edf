/*
 * Holds one district row. Only the code and the English name have getters, while toString prints
 * all three fields, the Bangla name included.
 */
package ege.lms.savethechildren.bangladesh.models.geo;

/**
 * One district with its English and Bangla names.
 */
public class AllDistrict {
    public String DistrictCode;
    public String DistrictName;
    public String DistrictNameBangla;

    public String getDistrictCode() {
        return DistrictCode;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    @Override
    public String toString() {
        // Prints fields that are null as the word null inside the quotes.
        return "AllDistrict{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", DistrictName='" + DistrictName + '\'' +
                ", DistrictNameBangla='" + DistrictNameBangla + '\'' +
                '}';
    }
}
