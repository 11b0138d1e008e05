/*
 * Binds the setup-method rows, images and texts of a DistributionActivity and wires three
 * debounced clicks to its handlers. unbind clears the same fields again. A missing required id
 * makes findRequiredView fail at bind time, and the description string names the field or method
 * in that error.
 */
package com.dormelin.weeye;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DistributionActivity$$ViewBinder<T extends DistributionActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The three rows are plain View fields, so no castView is needed for them.
        target.ll_smartWifi = finder.findRequiredView(source, R.id.ll_smartWifi, "field 'll_smartWifi'");
        target.ll_scan_qr = finder.findRequiredView(source, R.id.ll_scan_qr, "field 'll_scan_qr'");
        target.ll_ap = finder.findRequiredView(source, R.id.ll_ap, "field 'll_ap'");
        target.scan_add_img = finder.castView(finder.findRequiredView(source, R.id.scan_add_img, "field 'scan_add_img'"), R.id.scan_add_img, "field 'scan_add_img'");
        // This id comes from a different R class than the others. The same lookup serves both the
        // field and the onScanQrClick listener.
        View view = finder.findRequiredView(source, com.meari.tenda.R.id.scan_add_btn, "field 'scan_add_btn' and method 'onScanQrClick'");
        target.scan_add_btn = view;
        // DebouncingOnClickListener drops rapid repeated taps, so one tap does not start the child
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onScanQrClick();
            }
        });
        target.iv_ap = finder.castView(finder.findRequiredView(source, R.id.iv_ap, "field 'iv_ap'"), R.id.iv_ap, "field 'iv_ap'");
        target.tv_ap_desc = finder.castView(finder.findRequiredView(source, R.id.tv_ap_desc, "field 'tv_ap_desc'"), R.id.tv_ap_desc, "field 'tv_ap_desc'");
        // The local view is reused here, once for the cast field and once for the onApClick
        // listener.
        view = finder.findRequiredView(source, R.id.tv_distribution_ap, "field 'tv_distribution_ap' and method 'onApClick'");
        target.tv_distribution_ap = finder.castView(view, R.id.tv_distribution_ap, "field 'tv_distribution_ap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onApClick();
            }
        });
        target.iv_smart_wifi = finder.castView(finder.findRequiredView(source, R.id.iv_smart_wifi, "field 'iv_smart_wifi'"), R.id.iv_smart_wifi, "field 'iv_smart_wifi'");
        ((View) finder.findRequiredView(source, R.id.tv_smart_wifi, "method 'onSmartWifiClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // tv_smart_wifi has no field, only a click handler, so unbind has nothing to clear for
            // it.
            public void doClick(View p0) {
                target.onSmartWifiClick();
            }
        });
    }

    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are nulled; the listeners stay on the views, which still reference the
        // target.
        target.ll_smartWifi = null;
        target.ll_scan_qr = null;
        target.ll_ap = null;
        target.scan_add_img = null;
        target.scan_add_btn = null;
        target.iv_ap = null;
        target.tv_ap_desc = null;
        target.tv_distribution_ap = null;
        target.iv_smart_wifi = null;
    }
}
