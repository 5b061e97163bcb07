/*
 * Lists app screens, each paired with an int page index that page-order lists in the app config
 * refer to; getActivityByIndex maps an index back to a constant and falls back to MainActivity.
 */
package com.obtalix.sonicapp.Models;

public enum ActivityPages {

    LoadingActivity(1001),
    MyWebsPreviewActivity(1002),
    LogoActivity(0),
    StepsActivity(2),
    EditActivity(6),
    WebActivity(5),
    BillingActivity(7),
    DomainsActivity(8),
    ConfirmationActivity(13),
    ValidationActivity(14),
    LoginActivity(11),
    MainActivity(10)
    ;

    /**
     * Mutable through setIndexPage; enum constants are single process-wide instances, so a change
     * is seen by every caller, including AppConfigModel.getNextActivity.
     */
    int indexPage;

    /**
     * Returns the constant's name, the same text that key() gives.
     */
    @Override
    public String toString() {
        return super.toString();
    }
    ActivityPages(int indexPage) {
        this.indexPage = indexPage;
    }

    public String key(){
        return this.name();
    }
    public int indexPage(){
        return this.indexPage;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }



    /**
     * Any index not listed falls to MainActivity. For example, 1, 2 and 3 all give StepsActivity,
     * while 4 and 1001 (LoadingActivity's own index) both yield MainActivity.
     */
    public static ActivityPages getActivityByIndex(int pageIndex){
        ActivityPages activity= ActivityPages.MainActivity;
        switch (pageIndex){

            case 0:
                activity= ActivityPages.LogoActivity;
                break;
            case 1:
            case 2:
            case 3:
                activity= ActivityPages.StepsActivity;
                break;
            case 5:
                activity= ActivityPages.WebActivity;
                break;
            case 6:
                activity= ActivityPages.EditActivity;
                break;
            case 7:
                activity= ActivityPages.BillingActivity;
                break;
            case 8:
                activity= ActivityPages.DomainsActivity;
                break;

            case 10:
                activity= ActivityPages.MainActivity;
                break;

            case 11:
                activity= ActivityPages.LoginActivity;
                break;

            case 1002:
                activity= ActivityPages.MyWebsPreviewActivity;
                break;

            case 13:
                activity= ActivityPages.ConfirmationActivity;
                break;
            case 14:
                activity= ActivityPages.ValidationActivity;
                break;
        }

        return  activity;
    }
}
