/*
 * Supplies seat-marker bounds for one room id from integer parameters, and can load an XML
 * document from config/seats<id>.xml under the install folder. Failures in either path are logged.
 */
package com.selnolin.gui.parameter;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;

public class PreferredSeatsConfig implements GlobalVariables
{
	public static final long serialVersionUID = 472145678451245L;

	private Document config = null;

	private final int sid;

	public PreferredSeatsConfig(int sid)
	{
		this.sid = sid;
	}

	/**
	 * On success replaces the stored document; if opening or parsing fails, the error is logged
	 * and the previous document is kept.
	 */
	public void reload()
	{
		InputStream configStream = null;
		try
		{
			configStream = new FileInputStream(new File(SelnolinUtils.getInstallFolder(), "config" + File.separator + "seats" + sid + ".xml"));
			this.config = XMLHelper.getDocumentFromInputStream(configStream);
			configStream.close();
		}
		catch(Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
		}
		finally
		{
			try
			{
				configStream.close();
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * For sid 5, 6 seats, seat 2 it reads "preferred_seat_5_6_2_top" and "..._left"; a stored top
	 * of 40 gives y 38, and the size is always 70x30. Returns null if either lookup throws.
	 */
	public Rectangle getPosition(int seat, int seats)
	{
		try
		{
			final int width = 70;
			final int height = 30;
			final int top = (SelnolinApplication.getParametersService().getPropertyInt("preferred_seat_" + this.sid + "_" + seats + "_" + seat + "_top")) - 2;
			final int left = SelnolinApplication.getParametersService().getPropertyInt("preferred_seat_" + this.sid + "_" + seats + "_" + seat + "_left");
			return new Rectangle(left, top, width, height);
		}
		catch(Exception e)
		{
			SelnolinUtils.error(e.getMessage(), e);
		}
		return null;
	}

	public Document getConfig()
	{
		return config;
	}

	public void setConfig(Document config)
	{
		this.config = config;
	}
}
