/*
 * Empty marker type extended by each of the callback interfaces in these files.
 */
package com.calmeria.employee.user.view;

public interface IUserView {
}
