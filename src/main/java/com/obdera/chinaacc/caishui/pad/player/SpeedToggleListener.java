/*
 * Click handler for the playback speed button. While the player is prepared, it runs ordered
 * checks: CPU support, a download already in progress (by flag or by running service), and an
 * addon installed but not yet loaded. It then does one of three things: starts the addon download
 * service when Vitamio is used without its player library, shows a toast explaining why speed
 * cannot change, or steps a Vitamio player to the next speed. The controller's addonInstalling
 * flag, set here, is the shared state that stops later clicks from starting a second download.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.frame.app.AppSignHelper;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

class SpeedToggleListener implements View.OnClickListener
{
	SpeedToggleListener( PlayController controller )
	{
		this.controller = controller;
	}

	final PlayController controller;

	@Override
	public void onClick( View v )
	{
		// Before the player is prepared a click does nothing, not even a toast.
		if ( this.controller.player.isPrepared() )
		{
			if ( !CPUUtils.isVitamioSupport() )
			{
				ToastUtils.showToast( controller.getApplicationContext(), R.string.player_device_not_support_speed );
				return;
			}
			// Two separate in-progress checks: the flag this listener sets, and a running-service
			// check that still catches a download when the flag is false.
			if ( controller.addonInstalling )
			{
				ToastUtils.showToast( controller.getApplicationContext(), R.string.player_download_speed_on );
				return;
			}
			if ( AppSignHelper.isServiceRunning( "AddonDownloadService", controller.self ) )
			{
				ToastUtils.showToast( controller.getApplicationContext(), R.string.player_download_speed_on );
				return;
			}
			// An installed addon must be reloaded before speed changes work, so the click stops
			// here.
			if ( controller.addonInstalled )
			{
				ToastUtils.showToast( controller.getApplicationContext(), "变速插件需要重新加载才能使用" );
				return;
			}
			// Vitamio is selected but its player library is missing. Download it when a network is
			// available; otherwise only report that there is no connection.
			if ( controller.useVitamio && !Vitamio.hasLibPlayer( controller.self ) )
			{
				boolean connected = NetworkUtils.isNetworkAvailable( controller.self );
				if ( connected )
				{
					// Set before the service starts so the next click returns at the in-progress
					// check above instead of starting another download.
					controller.addonInstalling = true;

					Intent mService = new Intent( this.controller.self, AddonDownloadService.class );
					// The service receives Vitamio's ARM library path as the "vitamioLibARMPath"
					// extra.
					mService.putExtra( "vitamioLibARMPath", Vitamio.getLibARMPath( this.controller.self ) );
					controller.startService( mService );
					ToastUtils.showToast( controller.getApplicationContext(), R.string.player_download_speed_addon );
				}
				else
				{
					Toast.makeText( this.controller.self, R.string.global_no_internet, Toast.LENGTH_SHORT ).show();
				}
			}
			else if ( controller.player.getClass().equals( VideoPlayer.class ) && AppConfig.getInstance().isUseSystemPlayer() )
			{
				// getClass().equals matches VideoPlayer exactly, so a subclass skips this branch
				// and the next. A plain VideoPlayer gets a different message depending on the
				// system-player setting.
				ToastUtils.showToast( controller.getApplicationContext(), R.string.player_download_speed_off );
			}
			else if ( controller.player.getClass().equals( VideoPlayer.class ) )
			{
				ToastUtils.showToast( controller.getApplicationContext(), R.string.player_not_support_speed );
			}
			else if ( controller.useVitamio )
			{
				// cycle through 1.0X -> 1.2X -> 1.5X -> 1.8X (1.8X only when the CPU supports it)
				Button btn = ( Button ) this.controller.speedButton;
				// playSpeed and the saved speed mode are always set to the same value, so the
				// stored mode matches the button label. At index 3, a CPU without checkFeature()
				// wraps back to 1.0X. An index outside 1–4 changes nothing.
				if ( this.controller.playSpeed == 1 )
				{
					// Example: at 1.0X, one click gives rate 1.2f and label 1.2X. On a CPU passing
					// checkFeature(), three more clicks give 1.5X, 1.8X, then 1.0X; without it,
					// two clicks give 1.5X, then 1.0X.
					AppConfig.getInstance().setSpeedMode( 2 );
					controller.playSpeed = 2;
					controller.player.setPlaybackRate( 1.2f );
					btn.setText( "1.2X" );

				}
				else if ( this.controller.playSpeed == 2 )
				{
					AppConfig.getInstance().setSpeedMode( 3 );
					controller.playSpeed = 3;
					controller.player.setPlaybackRate( 1.5f );
					btn.setText( "1.5X" );
				}
				else if ( this.controller.playSpeed == 3 )
				{
					if ( !CPUUtils.checkFeature() )
					{
						AppConfig.getInstance().setSpeedMode( 1 );
						controller.playSpeed = 1;
						controller.player.setPlaybackRate( 1.0f );
						btn.setText( "1.0X" );
					}
					else
					{
						AppConfig.getInstance().setSpeedMode( 4 );
						controller.playSpeed = 4;
						controller.player.setPlaybackRate( 1.8f );
						btn.setText( "1.8X" );
					}
				}
				else if ( this.controller.playSpeed == 4 )
				{
					AppConfig.getInstance().setSpeedMode( 1 );
					controller.playSpeed = 1;
					controller.player.setPlaybackRate( 1.0f );
					btn.setText( "1.0X" );
				}
			}
			else
			{
				// Reached only when the player is not exactly VideoPlayer and useVitamio is false.
				ToastUtils.showToast( controller.getApplicationContext(), R.string.player_device_not_support_speed );
			}

		}
	}
}
