/*
 * Base for Redkale services, injecting the APP_HOME resource as apphome.
 */
package com.calsanix.service;

import java.io.File;

import javax.annotation.Resource;

import org.redkale.service.AbstractService;

public abstract class BaseService extends AbstractService {

	@Resource(name = "APP_HOME")
	protected File apphome;

}
