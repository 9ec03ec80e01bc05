/*
 * The lorvelin dialect's own functions, called by the JavaScript that its attributes write.
 * They need jQuery, carouFredSel 6 with touchSwipe, and jQuery UI 1.8 or 1.9 tabs.
 */

/**
 * Makes the list #id a carousel of one item at a time, each item heightWidthRatio percent as high
 * as wide, with the links #carousel-prev, #carousel-next, #carousel-play and the page buttons in
 * #carousel-pagination.
 */
function carousel(id, heightWidthRatio, autoplay) {
  $('#' + id).carouFredSel({
    responsive: true,
    items: {
      visible: 1,
      height: heightWidthRatio + '%'
    },
    auto: {
      play: autoplay,
      button: '#carousel-play'
    },
    prev: '#carousel-prev',
    next: '#carousel-next',
    pagination: '#carousel-pagination',
    swipe: {
      onTouch: true,
      onMouse: true
    }
  });
}

/**
 * On Tab without Shift, selects the tab after the selected one of the tabs widget #id, focuses the
 * first field of its panel and cancels the key.
 */
function nextTab(event, id) {
  var box = $('#' + id);
  if (event.keyCode != 9 || event.shiftKey || !box.hasClass('ui-tabs')) {
    return;
  }
  var next = box.tabs('option', 'selected') + 1;
  var anchors = box.find('.ui-tabs-nav:first > li > a');
  if (next >= anchors.length) {
    return;
  }
  box.tabs('select', next);
  $(anchors.eq(next).attr('href')).find('input, select, textarea').first().focus();
  event.preventDefault();
}
