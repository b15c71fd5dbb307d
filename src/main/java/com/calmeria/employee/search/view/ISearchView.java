/*
 * Empty base type; the search presenter stores its view under it.
 */
package com.calmeria.employee.search.view;

public interface ISearchView {
}
