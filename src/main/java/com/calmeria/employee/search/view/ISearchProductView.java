/*
 * Sub-interface of ISearchView that adds no callbacks of its own.
 */
package com.calmeria.employee.search.view;

public interface ISearchProductView extends ISearchView{
}
