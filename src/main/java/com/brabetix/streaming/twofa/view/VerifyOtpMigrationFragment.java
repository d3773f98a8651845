/*
 * Runs the OTP step of device registration in the 2FA flow. View creation starts a REGISTER_DEVICE
 * session, and the contact info returned by it is used to have DeviceRegistrar prepare an OTP; the
 * reply's phone number is then shown masked, next to the bold reference code. Confirm checks the
 * typed code locally, then sends it with the stored reference code and contact info. Success opens
 * the success result screen, expiry hands off to the navigator, and errors show an alert and clear
 * the field. Resend repeats the prepare step for the stored contact info.
 */
package com.brabetix.streaming.twofa.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.enums.StartAction;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.login.DeviceRegistrar;
import com.brabetix.streaming.twofa.login.DeviceRegistrar$1;
import com.brabetix.streaming.twofa.login.DeviceRegistrar$3;
import com.brabetix.streaming.twofa.model.StartRequest;
import com.brabetix.streaming.twofa.model.VerifyOtpRequest;
import com.brabetix.streaming.twofa.model.TelNoInter;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.List;

public class VerifyOtpMigrationFragment extends TwoFaBaseFragment implements ErrorHandler
{
	/**
	 * The hosting activity, cast in onCreate; it opens the result screen and handles session
	 * expiry, logout and back.
	 */
	TwoFaNavigator listener;

	@BindView(R.id.image_logo)
	View imageLogo;
	@BindView(R.id.group_skip)
	View groupSkip;
	@BindView(R.id.bt_skip)
	Button btSkip;
	@BindView(R.id.text_info)
	TextView textInfo;
	@BindView(R.id.edit_otp)
	EditText editOtp;

	/**
	 * Read from the arguments in onCreate; it supplies the login data, action, country codes and
	 * the skip flag.
	 */
	private TwoFaData twoFaData;
	/**
	 * Reference code from the latest prepare reply; it is sent with the OTP on confirm and
	 * replaced by each resend.
	 */
	String refCode;
	/**
	 * Contact info from the start-session reply, reused by resend and by the verify request.
	 */
	private String contactInfo;

	/**
	 * Built in onCreate with this fragment as its ErrorHandler and the broker id as its tag; its
	 * tag, client, activity and callback fields are read directly when sending requests.
	 */
	private DeviceRegistrar presenter;

	/**
	 * Create an instance of {@link VerifyOtpMigrationFragment}.
	 *
	 * @param twoFaData
	 * 		All the data for 2FA process.
	 * @return A new instance.
	 */
	public static VerifyOtpMigrationFragment newInstance( TwoFaData twoFaData )
	{
		Bundle args = new Bundle();
		args.putSerializable( "TWO_FA_DATA", twoFaData );
		VerifyOtpMigrationFragment fragment = new VerifyOtpMigrationFragment();
		fragment.setArguments( args );
		return fragment;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		listener = (TwoFaNavigator) getActivity();

		// Expects the arguments set by newInstance; the following lines use the data with no null
		// check.
		twoFaData = (TwoFaData) getArguments().getSerializable( "TWO_FA_DATA" );

		String tag = twoFaData.getLoginData().getBrokerId();
		presenter = new DeviceRegistrar( getActivity(), ApiClient.instance, new PlaceholderUtil(), this, tag );
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Clears the typed code whenever the fragment stops, so it is not shown again when the
		// screen returns.
		editOtp.setText( "" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.fragment_verify_otp, container, false );
		ButterKnife.bind( this, v );

		imageLogo.setVisibility( View.GONE );
		// INVISIBLE rather than GONE keeps the group's space in the layout, and the button is
		// disabled as well so it cannot be tapped.
		groupSkip.setVisibility( twoFaData.isCanSkip() ? View.VISIBLE : View.INVISIBLE );
		btSkip.setEnabled( twoFaData.isCanSkip() );

		final LoginData loginData = twoFaData.getLoginData();
		final boolean maintenance = loginData.isMaintenance();
		final String maintenanceUsername = loginData.getMaintenanceUser();
		final String newDeviceUsername = loginData.getSttUsername();

		// The progress stays up until the prepare reply or expiry hides it, or showError does on
		// failure.
		showProgress();
		// The start-session reply feeds straight into requestOtp, so session start and OTP
		// preparation run back to back.
		final DeviceRegistrar.SessionCallback sessionCallback = contactInfo -> requestOtp( contactInfo );
		StartRequest request = new StartRequest();
		request.setActionName( StartAction.REGISTER_DEVICE );
		request.setUsername( newDeviceUsername );
		if ( maintenance )
		{
			// Fall back to the device username when no maintenance user is given
			if ( !Strings.isEmptyOrWhitespace( maintenanceUsername ) )
				request.setMaintenanceUsername( maintenanceUsername );
			else
				request.setMaintenanceUsername( newDeviceUsername );
		}
		// DeviceRegistrar$1 is given presenter.callback and sessionCallback; the contact info it
		// hands to sessionCallback starts requestOtp.
		WebRequest webRequest = StreamingRequestFactory.twoFaStartRequest( presenter.tag, request );
		presenter.client.getSession().queryAsync( webRequest,
				new DeviceRegistrar$1( presenter, presenter.activity, "LOGIN-%cF001", presenter.callback, sessionCallback ) );

		return v;
	}

	private void requestOtp( String contactInfo )
	{
		// The start reply can arrive after the fragment has left its activity; then nothing is
		// stored or requested.
		if ( getActivity() == null )
			return;

		this.contactInfo = contactInfo;

		final TwoFaAction action = twoFaData.getTwoFaAction();
		final List< TwoFaCountryCode > countryCodes = twoFaData.getCountryCodes();
		// The action and contact info decide what DeviceRegistrar prepares; countryCodes is
		// captured for parsing the phone number in the reply.
		presenter.prepareOtp( action, this.contactInfo, new DeviceRegistrar.OtpPrepareCallback()
		{
			@Override
			public void onPrepared( String telNo, String refCode )
			{
				if ( getActivity() == null )
					return;

				hideProgress();
				// Stored before the text is built, so confirm sends the same reference code the
				// user sees.
				VerifyOtpMigrationFragment.this.refCode = refCode;

				// The raw number is split using the country-code list and then masked before
				// display.
				TelNoInter parsedTelNo = TwoFaUtils.parseTelNo( countryCodes, telNo );
				telNo = TwoFaUtils.maskTelNo( parsedTelNo );

				// Show the reference code in bold
				String fullInfo = getString( R.string.info_verify_otp, refCode, telNo );
				Spannable spannable = new SpannableString( fullInfo );
				// Only the first occurrence of the code in the formatted text is bolded. For
				// example, with text "Ref AB123 sent" and code "AB123", start is 4 and end is 9.
				// An empty code skips the styling.
				if ( !VerifyOtpMigrationFragment.this.refCode.isEmpty() )
				{
					int start = fullInfo.indexOf( VerifyOtpMigrationFragment.this.refCode );
					int end = start + VerifyOtpMigrationFragment.this.refCode.length();
					spannable.setSpan( new StyleSpan(
							Typeface.BOLD ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				}

				textInfo.setText( spannable );
			}

			@Override
			public void onExpired()
			{
				if ( getActivity() == null )
					return;
				hideProgress();
				listener.onSessionExpired();
			}
		} );
	}

	/**
	 * Back logs the user out instead of returning to the previous screen.
	 */
	@OnClick( R.id.bt_back )
	public void clickBack( View v )
	{
		KeyboardUtil.hideKeyboard( v );
		listener.onLogout();
	}

	@OnClick( R.id.bt_confirm )
	public void clickConfirm( View v )
	{
		KeyboardUtil.hideKeyboard( v );
		// Surrounding spaces are trimmed before the checks, so " 123456 " passes. The checks run
		// in order, empty first and then the length, so "12345" gets the format message.
		final String otp = editOtp.getText().toString().trim();
		if ( otp.isEmpty() )
		{
			showError( "Please enter OTP" );
			return;
		}

		if ( otp.length() != 6 )
		{
			showError( "Invalid OTP format: 6 digits required" );
			return;
		}

		// Both usernames go to DeviceRegistrar$3 along with verifyCallback.
		final LoginData loginData = twoFaData.getLoginData();
		final String username = loginData.getUsername();
		final String newDeviceUsername = loginData.getSttUsername();

		showProgress();
		// Each branch returns early once the fragment is detached; on success the navigator shows
		// TwoFaResultFragment type 1.
		final DeviceRegistrar.RegisterDeviceCallback verifyCallback = new DeviceRegistrar.RegisterDeviceCallback()
		{
			@Override
			public void onSuccess()
			{
				if ( getActivity() == null )
					return;

				hideProgress();
				listener.showFragment( TwoFaResultFragment.newInstance( 1 ) );
			}

			@Override
			public void onSessionExpired()
			{
				if ( getActivity() == null )
					return;

				hideProgress();
				listener.onSessionExpired();
			}

			// Progress is hidden by showError, and the field is cleared so the user types a fresh
			// code.
			@Override
			public void onError( String message )
			{
				if ( getActivity() == null )
					return;

				showError( message );
				editOtp.setText( "" );
			}
		};
		// Pairs the typed code with the reference code from the most recent prepare reply, which a
		// resend replaces.
		VerifyOtpRequest request = new VerifyOtpRequest();
		request.setRefCode( refCode );
		request.setOtp( otp );
		// The request is keyed by the broker tag and the stored contactInfo, and its outcome is
		// routed to verifyCallback.
		WebRequest webRequest = StreamingRequestFactory.verifyOtpRequest( presenter.tag, contactInfo, request );
		presenter.client.getSession().queryAsync( webRequest,
				new DeviceRegistrar$3( presenter, presenter.activity, "LOGIN-%cF008", presenter.callback, username,
						newDeviceUsername, verifyCallback ) );
	}

	@OnClick( R.id.text_resend_otp )
	public void clickResendOtp()
	{
		// Repeats requestOtp's prepare-and-display step with the stored contactInfo; the new
		// reference code overwrites the old one.
		final TwoFaAction action = twoFaData.getTwoFaAction();
		final List< TwoFaCountryCode > countryCodes = twoFaData.getCountryCodes();
		showProgress();
		presenter.prepareOtp( action, contactInfo, new DeviceRegistrar.OtpPrepareCallback()
		{
			@Override
			public void onPrepared( String telNo, String refCode )
			{
				if ( getActivity() == null )
					return;

				hideProgress();
				VerifyOtpMigrationFragment.this.refCode = refCode;

				TelNoInter parsedTelNo = TwoFaUtils.parseTelNo( countryCodes, telNo );
				telNo = TwoFaUtils.maskTelNo( parsedTelNo );

				// Show the reference code in bold
				String fullInfo = getString( R.string.info_verify_otp, refCode, telNo );
				Spannable spannable = new SpannableString( fullInfo );
				if ( !VerifyOtpMigrationFragment.this.refCode.isEmpty() )
				{
					int start = fullInfo.indexOf( VerifyOtpMigrationFragment.this.refCode );
					int end = start + VerifyOtpMigrationFragment.this.refCode.length();
					spannable.setSpan( new StyleSpan(
							Typeface.BOLD ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				}

				textInfo.setText( spannable );
			}

			@Override
			public void onExpired()
			{
				if ( getActivity() == null )
					return;
				hideProgress();
				listener.onSessionExpired();
			}
		} );
	}

	/**
	 * Only tappable when twoFaData allows skipping; it goes back without completing registration.
	 */
	@OnClick( R.id.bt_skip )
	public void clickSkip( View v )
	{
		KeyboardUtil.hideKeyboard( v );
		listener.onBack();
	}

	@OnClick( R.id.scroll_page_verify_otp )
	public void clickPageVerifyOtp( View v )
	{
		// Tapping the page background just dismisses the keyboard.
		KeyboardUtil.hideKeyboard( v );
	}

	@Override
	public void showError( String message )
	{
		// Also serves as the ErrorHandler entry point. It hides the progress before the alert so a
		// failed request does not leave the spinner showing, and it does nothing once the fragment
		// is detached.
		if ( getActivity() == null )
			return;
		hideProgress();
		AlertHelper.showErrorAlert( getActivity(), message, null, true );
	}
}
