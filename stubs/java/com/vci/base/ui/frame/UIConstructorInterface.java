package com.vci.base.ui.frame;

import javax.swing.JPanel;

import com.vci.corba.common.VCIError;

/**
 * 代替：PLM平台中模块界面的接口（只含用到的成员）
 */
public interface UIConstructorInterface {

	void init() throws VCIError;

	JPanel start() throws VCIError;

	void destory() throws VCIError;
}
