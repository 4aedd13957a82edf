/*
 * Describes one entry in a list of installable units. It pairs a unit number and name with a
 * package location and an optional package name, holds data only, and exposes each field through a
 * getter/setter pair.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

/*
* Custom List Item which will take folder & apk name.
* */
public class CustomApkList {
    public String UnitName;
    public int UnitNo;
    public String PackageLocation;
    public String PackageName;

    /**
     * The no-argument constructor leaves the Strings null and UnitNo 0, so the caller must fill
     * them through the setters.
     */
    public CustomApkList(){}
    /**
     * PackageName stays null with this constructor. Note the parameter order: number first, then
     * name, then location.
     */
    public CustomApkList(int UnitNo, String UnitName, String PackageLocation) {
        this.UnitNo = UnitNo;
        this.UnitName = UnitName;
        this.PackageLocation = PackageLocation;
    }


    /**
     * Same as the three-argument form, but it also sets PackageName.
     */
    public CustomApkList(int UnitNo, String UnitName, String PackageLocation, String PackageName) {
        this.UnitNo = UnitNo;
        this.UnitName = UnitName;
        this.PackageLocation = PackageLocation;
        this.PackageName = PackageName;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        UnitNo = unitNo;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getPackageLocation() {
        return PackageLocation;
    }

    public void setPackageLocation(String packageLocation) {
        PackageLocation = packageLocation;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }
}
