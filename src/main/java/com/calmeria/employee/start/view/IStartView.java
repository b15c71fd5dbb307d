package com.calmeria.employee.start.view;

/**
 * 用于标记启动相关界面
 */

public interface IStartView {

}
