/*
 * Base for Redkale HTTP servlets, injecting the APP_HOME resource as apphome.
 */
package com.calsanix.service;

import java.io.File;

import javax.annotation.Resource;

import org.redkale.net.http.HttpServlet;

public abstract class BaseServlet extends HttpServlet {

	@Resource(name = "APP_HOME")
	protected File apphome;

}
