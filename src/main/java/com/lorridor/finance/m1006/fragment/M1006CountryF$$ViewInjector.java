/*
 * Binds fifteen view fields of M1006CountryF to the views under a given root and clears them
 * again. inject looks up each id in source through the finder, casts the view to the field's type
 * and assigns it. reset sets each of the same fields back to null, so none of them keeps a view
 * after unbinding.
 */
package com.lorridor.finance.m1006.fragment;

import butterknife.ButterKnife;

import com.lorridor.finance.R;

/**
 * The type bound lets this binder serve M1006CountryF and any subclass of it.
 */
public class M1006CountryF$$ViewInjector<T extends M1006CountryF> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // If the id is absent, findRequiredView throws an exception that names the given text, such as
    // "field 'rg'". A layout that lacks any of these ids therefore stops the bind at that lookup.
    target.rg = finder.castView(finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
    target.tv_gdp_time = finder.castView(finder.findRequiredView(source, R.id.tv_gdp_time, "field 'tv_gdp_time'"), R.id.tv_gdp_time, "field 'tv_gdp_time'");
    target.tv_gdp_val = finder.castView(finder.findRequiredView(source, R.id.tv_gdp_val, "field 'tv_gdp_val'"), R.id.tv_gdp_val, "field 'tv_gdp_val'");
    target.tv_cpi_time = finder.castView(finder.findRequiredView(source, R.id.tv_cpi_time, "field 'tv_cpi_time'"), R.id.tv_cpi_time, "field 'tv_cpi_time'");
    target.tv_cpi_val = finder.castView(finder.findRequiredView(source, R.id.tv_cpi_val, "field 'tv_cpi_val'"), R.id.tv_cpi_val, "field 'tv_cpi_val'");
    target.tv_ppi_time = finder.castView(finder.findRequiredView(source, R.id.tv_ppi_time, "field 'tv_ppi_time'"), R.id.tv_ppi_time, "field 'tv_ppi_time'");
    target.tv_ppi_val = finder.castView(finder.findRequiredView(source, R.id.tv_ppi_val, "field 'tv_ppi_val'"), R.id.tv_ppi_val, "field 'tv_ppi_val'");
    target.tv_une_val = finder.castView(finder.findRequiredView(source, R.id.tv_une_val, "field 'tv_une_val'"), R.id.tv_une_val, "field 'tv_une_val'");
    target.tv_une_time = finder.castView(finder.findRequiredView(source, R.id.tv_une_time, "field 'tv_une_time'"), R.id.tv_une_time, "field 'tv_une_time'");
    target.tv_ind_val = finder.castView(finder.findRequiredView(source, R.id.tv_ind_val, "field 'tv_ind_val'"), R.id.tv_ind_val, "field 'tv_ind_val'");
    target.tv_ind_time = finder.castView(finder.findRequiredView(source, R.id.tv_ind_time, "field 'tv_ind_time'"), R.id.tv_ind_time, "field 'tv_ind_time'");
    target.tv_ret_val = finder.castView(finder.findRequiredView(source, R.id.tv_ret_val, "field 'tv_ret_val'"), R.id.tv_ret_val, "field 'tv_ret_val'");
    target.tv_ret_time = finder.castView(finder.findRequiredView(source, R.id.tv_ret_time, "field 'tv_ret_time'"), R.id.tv_ret_time, "field 'tv_ret_time'");
    target.tv_tra_val = finder.castView(finder.findRequiredView(source, R.id.tv_tra_val, "field 'tv_tra_val'"), R.id.tv_tra_val, "field 'tv_tra_val'");
    // This is the last lookup; if it is reached without an exception, all fifteen fields are set.
    target.tv_tra_time = finder.castView(finder.findRequiredView(source, R.id.tv_tra_time, "field 'tv_tra_time'"), R.id.tv_tra_time, "field 'tv_tra_time'");
  }

  /**
   * This must cover the same fields as inject, or a cleared binding would leave a view behind.
   */
  public void reset(T target) {
    target.rg = null;
    target.tv_gdp_time = null;
    target.tv_gdp_val = null;
    target.tv_cpi_time = null;
    target.tv_cpi_val = null;
    target.tv_ppi_time = null;
    target.tv_ppi_val = null;
    target.tv_une_val = null;
    target.tv_une_time = null;
    target.tv_ind_val = null;
    target.tv_ind_time = null;
    target.tv_ret_val = null;
    target.tv_ret_time = null;
    target.tv_tra_val = null;
    target.tv_tra_time = null;
  }
}
