package com.garvario.caipiao;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LoginTest {
	@Test
	public void seededUserSignsIn() throws Exception {
		assertTrue(SignIn.isSignedIn(SignIn.asSeedUser()));
	}
}
