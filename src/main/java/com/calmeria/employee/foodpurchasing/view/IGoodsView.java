/*
 * Empty base interface with no methods that the goods view callbacks extend.
 */
package com.calmeria.employee.foodpurchasing.view;

public interface IGoodsView {
}
