/*
 * Declares an MVC controller mapped to /instant/user that has no handler methods.
 */
package com.message.server.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/instant/user")
public class UserController {
}
