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

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getDistrictNameBangla() {
        return DistrictNameBangla;
    }

    public void setDistrictNameBangla(String districtNameBangla) {
        DistrictNameBangla = districtNameBangla;
    }

    @Override
    public String toString() {
        return "AllDistrict{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", DistrictName='" + DistrictName + '\'' +
                ", DistrictNameBangla='" + DistrictNameBangla + '\'' +
                '}';
    }
}
