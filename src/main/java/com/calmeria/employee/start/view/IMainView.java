package com.calmeria.employee.start.view;

/**
 * 用于标记主界面
 */

public interface IMainView {

}
