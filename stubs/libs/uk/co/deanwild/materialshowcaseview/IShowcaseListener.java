// Stand-in for MaterialShowcaseView's IShowcaseListener: told when a showcase is shown and when
// it is dismissed.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {

    void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView);

    void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView);
}
