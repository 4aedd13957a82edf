package ege.lms.savethechildren.bangladesh.models.onboarding;

/**
 * One item of the navigation drawer: an icon resource and its title.
 */
public class NavDrawer {
    public int Icon;
    public String Title;

    public NavDrawer() {
    }

    public NavDrawer(int icon, String title) {
        Icon = icon;
        Title = title;
    }

    public int getIcon() {
        return Icon;
    }

    public String getTitle() {
        return Title;
    }
}
